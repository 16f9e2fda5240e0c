/*
 * Takes a Context at construction but keeps no fields.
 */
package rich;

import android.content.Context;

public class SdkLauncher {

    public SdkLauncher(Context context) {

    }

}

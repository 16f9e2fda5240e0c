package keymanager;

import android.content.Context;

/**
 * The white-box key cipher. No white-box implementation ships with this build, so it uses the software cipher.
 */
public class WhiteBoxCipherFactory {

    public static KeyCipher create(Context context) throws Exception {
        return SoftCipherFactory.create(context);
    }
}

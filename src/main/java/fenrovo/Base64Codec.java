/*
 * Decodes Base64 text with Android's Base64 and the caller's flags.
 */
package fenrovo;

import android.util.Base64;

public class Base64Codec {
    public static byte[] decode(String text, int flags) {
        return Base64.decode(text, flags);
    }
}

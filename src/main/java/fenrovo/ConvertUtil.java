/*
 * Converts strings to UTF-8 bytes, and bytes to and from lowercase hex.
 */
package fenrovo;

import java.io.UnsupportedEncodingException;

/** Text and hex forms of bytes. */
public class ConvertUtil {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static byte[] stringToBytes(String text) throws UnsupportedEncodingException {
        return text.getBytes("UTF-8");
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking after the shift drops the sign-extended bits, so byte -1 gives "ff" and no
            // index is ever negative.
            out[2 * i] = HEX[(bytes[i] >> 4) & 0xF];
            out[2 * i + 1] = HEX[bytes[i] & 0xF];
        }
        return new String(out);
    }

    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        // An odd-length string loses its last character: "abc" gives one byte, 0xab.
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // A pair that is not hex throws NumberFormatException; the byte cast turns "ff", which
            // parses as 255, into -1.
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}

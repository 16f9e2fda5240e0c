package profile;

import java.security.MessageDigest;

/** Hex MD5 of bytes; null for null. */
public class Md5Util {

    public static String md5(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                // String.format turns a negative byte into its unsigned two-digit form, so -1
                // becomes "ff". The result is always 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}

package fenrovo;

import java.security.SecureRandom;

/** Random keys and nonces. */
public class RandomUtil {
    private static final char[] CHARS = "0123456789abcdef".toCharArray();
    private static final SecureRandom random = new SecureRandom();

    /** A random string of the given length over hex digits (so that it decodes as a hex key). */
    public static String randomString(int length) {
        char[] out = new char[length];
        for (int i = 0; i < length; i++) {
            out[i] = CHARS[random.nextInt(CHARS.length)];
        }
        return new String(out);
    }
}

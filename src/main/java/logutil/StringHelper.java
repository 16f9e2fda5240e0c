/*
 * Digests the UTF-8 bytes with MD5; the 16 digest bytes become 32 hex characters, two per byte.
 */
package logutil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 字符串摘要。
 */
public final class StringHelper {
    private StringHelper() {
    }

    /**
     * 字符串的 MD5，十六进制小写。
     */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // b & 0xff makes the signed byte 0..255, so -1 prints as ff, not ffffffff.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Without MD5 the result is String.hashCode in hex, up to 8 characters.
            return Integer.toHexString(text.hashCode());
        }
    }
}

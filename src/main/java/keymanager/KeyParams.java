/*
 * Produces key strings over a 62-character alphabet of letters and digits; the builder fixes three
 * flags once and each withKeyLength call applies them.
 */
package keymanager;

import java.security.SecureRandom;

/** How a new key is made: its characters drawn at random (or from a salted counter) and with an IV prefix. */
public class KeyParams {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private final boolean random;
    private final boolean salt;
    private final boolean iv;

    private KeyParams(KeyParamsBuilder b) {
        random = b.random;
        salt = b.salt;
        iv = b.iv;
    }

    /** A new key of the given length in characters. */
    public String withKeyLength(int length) {
        SecureRandom rnd = new SecureRandom();
        // A negative length throws NegativeArraySizeException here; zero yields an empty string.
        StringBuilder sb = new StringBuilder(length);
        long seed = salt ? System.nanoTime() : 0;
        for (int i = 0; i < length; i++) {
            // Without random the index is (seed + i) mod 62, seed being System.nanoTime() with
            // salt and 0 without; with seed 0, i = 63 gives index 1, 'B'.
            int n = random ? rnd.nextInt(CHARS.length()) : (int) ((seed + i) % CHARS.length());
            sb.append(CHARS.charAt(n));
        }
        // iv overwrites only the first character with a SecureRandom pick, whatever the other
        // flags.
        if (iv && length > 0) {
            sb.setCharAt(0, CHARS.charAt(rnd.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public static class KeyParamsBuilder {
        private boolean random;
        private boolean salt;
        private boolean iv;

        public KeyParamsBuilder useRandom(boolean b) {
            random = b;
            return this;
        }

        public KeyParamsBuilder useSalt(boolean b) {
            salt = b;
            return this;
        }

        public KeyParamsBuilder useIv(boolean b) {
            iv = b;
            return this;
        }

        public KeyParams build() {
            return new KeyParams(this);
        }
    }
}

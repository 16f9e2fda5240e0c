package com.tencent.tmf.shark.api;

/** The session key of the transport: the random packet key, its cipher, and the session the server opened for it. */
public class SecretKey {
    public int symmetricAlgo;
    public String randomKey;
    public String sessionId;

    public static SecretKey copy(SecretKey key) {
        SecretKey copy = new SecretKey();
        if (key != null) {
            copy.symmetricAlgo = key.symmetricAlgo;
            copy.randomKey = key.randomKey;
            copy.sessionId = key.sessionId;
        }
        return copy;
    }

    /** A key the server knows: a random key with the session opened for it. */
    public static boolean isValid(SecretKey key) {
        return key != null && key.randomKey != null && !key.randomKey.isEmpty()
                && key.sessionId != null && !key.sessionId.isEmpty();
    }

    /** The key as logs show it: its first and last characters only. */
    public static String conv(String key) {
        if (key == null || key.length() < 4) {
            return String.valueOf(key);
        }
        return key.charAt(0) + "***" + key.charAt(key.length() - 1);
    }

    @Override
    public String toString() {
        return "SecretKey{algo=" + symmetricAlgo + ", randomKey=" + conv(randomKey) + ", sessionId=" + sessionId + "}";
    }
}

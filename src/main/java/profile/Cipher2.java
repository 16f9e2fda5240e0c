/*
 * Encrypts or decrypts a whole byte array with AES in one doFinal call. Both directions share run,
 * which derives the key and returns null instead of throwing. AppContextHolder must already hold a
 * context when the install key is used.
 */
package profile;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import keymanager.SoftCipherFactory;

/** AES encryption of the stored profile data under the given key (the install's own one when null). */
public class Cipher2 {

    public static byte[] encrypt(byte[] data, byte[] key) {
        return run(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        return run(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] run(int mode, byte[] data, byte[] key) {
        try {
            // A null key takes the install key that SoftCipherFactory gives for this context and
            // the name "profile". Any other key is hashed with MD5 into the 16 bytes that AES-128
            // needs, so keys of any length work. Any exception, including a decrypt with the wrong
            // key, yields null.
            byte[] k = key == null ? SoftCipherFactory.installKey(AppContextHolder.getAppContext(), "profile") : MessageDigest.getInstance("MD5").digest(key);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(k, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}

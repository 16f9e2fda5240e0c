package keymanager;

import android.content.Context;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** A key cipher in software: AES under a key derived from the app's package. */
public class SoftCipherFactory {

    public static KeyCipher create(Context context) throws Exception {
        final byte[] key = MessageDigest.getInstance("MD5").digest(("tmf_km_" + context.getPackageName()).getBytes());
        return new KeyCipher() {
            private byte[] run(int mode, byte[] data) {
                try {
                    Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
                    c.init(mode, new SecretKeySpec(key, "AES"));
                    return c.doFinal(data);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public byte[] encrypt(byte[] data) {
                return run(Cipher.ENCRYPT_MODE, data);
            }

            @Override
            public byte[] decrypt(byte[] data) {
                return run(Cipher.DECRYPT_MODE, data);
            }
        };
    }
}

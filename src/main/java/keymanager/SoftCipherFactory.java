package keymanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** A key cipher in software: AES under a key made at random for this install. */
public class SoftCipherFactory {

    public static KeyCipher create(Context context) throws Exception {
        final byte[] key = installKey(context, "km");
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

    /**
     * The install's AES key of the given name: 16 random bytes made on first use and kept in the app's private
     * preferences, so no key can be read from the app itself.
     */
    public static synchronized byte[] installKey(Context context, String name) {
        SharedPreferences prefs = context.getSharedPreferences("TMFKMKEY", Context.MODE_PRIVATE);
        String key = prefs.getString(name, null);
        if (key == null) {
            byte[] fresh = new byte[16];
            new SecureRandom().nextBytes(fresh);
            key = Base64.encodeToString(fresh, Base64.NO_WRAP);
            prefs.edit().putString(name, key).commit();
        }
        return Base64.decode(key, Base64.NO_WRAP);
    }
}

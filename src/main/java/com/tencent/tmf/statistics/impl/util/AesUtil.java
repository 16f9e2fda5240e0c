package com.tencent.tmf.statistics.impl.util;

import com.tencent.tmf.statistics.api.TMFStatConfig;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import keymanager.SoftCipherFactory;

/** AES encryption of the stored events under the install's own key; null when the data cannot be processed. */
public class AesUtil {

    public static byte[] encrypt(byte[] data) {
        return run(Cipher.ENCRYPT_MODE, data);
    }

    public static byte[] decrypt(byte[] data) {
        return run(Cipher.DECRYPT_MODE, data);
    }

    private static byte[] run(int mode, byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(SoftCipherFactory.installKey(TMFStatConfig.getContext(), "stat"), "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}

package com.tencent.tmf.base.crypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts a whole file with AES in ECB mode and PKCS5 padding.
 */
public class FileDecryptor {
    @Deprecated
    public static boolean decrypt(File file, File file2, byte[] bArr) {
        boolean z = false;
        InputStream inputStream = null;
        CipherOutputStream cipherOutputStream = null;
        try {
            inputStream = new FileInputStream(file);
            SecretKeySpec secretKeySpec = new SecretKeySpec(bArr, "AES");
            Cipher instance = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // Mode 2 is Cipher.DECRYPT_MODE.
            instance.init(2, secretKeySpec);
            cipherOutputStream = new CipherOutputStream(new FileOutputStream(file2), instance);
            // Reads in 4096-byte chunks so large files are never held in memory whole.
            byte[] bArr2 = new byte[4096];
            while (true) {
                int read = inputStream.read(bArr2);
                if (read == -1) {
                    break;
                }
                cipherOutputStream.write(bArr2, 0, read);
            }
            z = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException unused) {
                }
            }
            // Closing the cipher stream writes the final padded block into file2.
            if (cipherOutputStream != null) {
                try {
                    cipherOutputStream.close();
                } catch (IOException unused2) {
                    z = false;
                }
            }
        }
        return z;
    }
}

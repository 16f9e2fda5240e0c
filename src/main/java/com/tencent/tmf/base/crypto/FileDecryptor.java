/*
 * Decrypts a whole file with AES in ECB mode and PKCS5 padding. Bytes are read in 4096-byte chunks
 * and pushed through a CipherOutputStream into destFile. The result is a boolean instead of an
 * exception: any exception during setup or copying is printed and gives false. Cipher.init fails,
 * and so the method returns false, unless the key is 16, 24 or 32 bytes long. destFile is opened
 * before copying starts, so after a failure it may exist with partial output.
 */
package com.tencent.tmf.base.crypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

public class FileDecryptor {
    @Deprecated
    public static boolean decrypt(File srcFile, File destFile, byte[] key) {
        boolean success = false;
        InputStream inputStream = null;
        CipherOutputStream cipherOutputStream = null;
        try {
            inputStream = new FileInputStream(srcFile);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            cipherOutputStream = new CipherOutputStream(new FileOutputStream(destFile), cipher);
            byte[] buffer = new byte[4096];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                cipherOutputStream.write(buffer, 0, read);
            }
            // success is set before the streams are closed. A close failure on the cipher stream
            // can still turn it back to false.
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The input stream is closed first, and errors on that close are ignored; they do not
            // affect the result.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException unused) {
                }
            }
            // Closing the cipher stream writes the final padded block into destFile.
            if (cipherOutputStream != null) {
                try {
                    cipherOutputStream.close();
                } catch (IOException unused2) {
                    success = false;
                }
            }
        }
        return success;
    }
}

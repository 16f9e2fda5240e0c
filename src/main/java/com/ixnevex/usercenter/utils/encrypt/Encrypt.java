/*
 * Supplies the primitives for a header-driven request encryption scheme: random alphanumeric
 * strings, 32-character lowercase MD5 hex digests, hex-to-byte conversion, Android Base64 with
 * NO_WRAP, and AES/CBC/PKCS5Padding with Base64 ciphertext. encrypt and decrypt each derive a
 * 16-character AES key and IV from a timestamp and a random string by chaining MD5 and Base64,
 * then call AESEncrypt or AESDecrypt. The two derivations differ, so decrypt reads data produced
 * under the decrypt-side key, not output of encrypt. The only shared state is the constant
 * alphabet.
 */
package com.ixnevex.usercenter.utils.encrypt;

import java.security.MessageDigest;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密
 *
 */
public class Encrypt {

    /**
     * Alphabet of 36 characters, 10 digits then 26 lowercase letters, from which random strings
     * are drawn.
     */
    private static String randomString = "1234567890abcdefghijklmnopqrstuvwxyz";

    /**
     * 随机数
     */
    private static int getRandom(int count) {
        // A new Random is created on every call; the result lies in 0..count-1, and count must be
        // positive or nextInt throws IllegalArgumentException.
        return new Random().nextInt(count);
    }

    /**
     * Each of the length characters is picked independently from the 36-character alphabet, so 16
     * gives a 16-character string; zero or a negative length yields an empty string.
     */
    public static String getRandomString(int length) {
        StringBuilder sb = new StringBuilder();
        int len = randomString.length();
        for (int i = 0; i < length; i++) {
            sb.append(randomString.charAt(getRandom(len)));
        }
        return sb.toString();
    }

    /**
     * MD5摘要算法
     * (32位小写)
     */
    public static String MD5(String str) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        try {
            // Hashes the UTF-8 bytes into a 16-byte digest, which toHex turns into 32 characters;
            // a null str throws inside the try and is rethrown wrapped in RuntimeException.
            return toHex(md5.digest(str.getBytes("utf-8")));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
        StringBuilder ret = new StringBuilder(bytes.length * 2);

        for (int i = 0; i < bytes.length; i++) {
            // The right shift sign-extends negative bytes, so the mask keeps only the high nibble:
            // byte 0xAB (-85) >> 4 is -6, and & 0x0f gives 10, i.e. 'a', while the low nibble
            // gives 'b'.
            ret.append(HEX_DIGITS[(bytes[i] >> 4) & 0x0f]);
            ret.append(HEX_DIGITS[bytes[i] & 0x0f]);
        }

        return ret.toString();
    }

    /**
     * 转换为byte[]
     */
    public static byte[] toByte(String hexString) {
        // An empty string returns null, and an odd length silently drops the last character
        // because length / 2 truncates; "1f" gives high 1 and low 15, so 1*16+15 = 31. A non-hex
        // character throws NumberFormatException.
        if (hexString.length() < 1)
            return null;
        byte[] result = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length() / 2; i++) {
            int high = Integer.parseInt(hexString.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hexString.substring(i * 2 + 1, i * 2 + 2), 16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }

    private static String decryptBASE64(String base64String) {
        // Both the input bytes and the decoded text use the platform default charset.
        byte[] data = android.util.Base64.decode(base64String.getBytes(), android.util.Base64.NO_WRAP);
        return new String(data);
    }

    private static byte[] decryptBASE64Byte(String base64String) {
        return android.util.Base64.decode(base64String.getBytes(), android.util.Base64.NO_WRAP);
    }

    public static String encryptBASE64(String inputString) {
        return android.util.Base64.encodeToString(inputString.getBytes(), android.util.Base64.NO_WRAP);
    }

    private static String encryptBASE64(byte[] bytes) {
        return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
    }

    /**
     * The key must be 16, 24 or 32 bytes and the IV 16 bytes or init throws; key and IV use the
     * default charset while the plaintext is UTF-8. Any exception is printed and null is returned
     * instead of propagating.
     */
    static String AESEncrypt(String inputString, String key, String iv) {

        try {
            // 加密的字符串
            byte[] needEncrypt = inputString.getBytes("UTF-8");

            byte[] keyData = key.getBytes();
            byte[] ivData = iv.getBytes();

            SecretKeySpec keySpec = new SecretKeySpec(keyData, "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(ivData);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec);
            byte[] resultBytes = cipher.doFinal(needEncrypt);
            return encryptBASE64(resultBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Expects Base64 ciphertext; a wrong key, IV or padding makes doFinal throw, which is printed
     * and turned into a null result.
     */
    static String AESDecrypt(String inputString, String key, String iv) {

        try {
            byte[] needDecryptData = decryptBASE64Byte(inputString);

            byte[] keyData = key.getBytes("UTF-8");
            byte[] ivData = iv.getBytes("UTF-8");

            SecretKeySpec keySpec = new SecretKeySpec(keyData, "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(ivData);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParameterSpec);

            byte[] outputData = cipher.doFinal(needDecryptData);
            // Plaintext bytes are decoded with the platform default charset.
            return new String(outputData);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 加密
     *
     * @param inputString 要加密的字符 或者 String json
     * @param timeStamp   时间戳 13位
     * @param randomStr   随机字符串（16位）
     */
    public static String encrypt(String inputString, String timeStamp, String randomStr) {
        String base64TimeStamp = encryptBASE64(timeStamp);
        String base64RandomStr = encryptBASE64(randomStr);
        // Key is the first 16 hex characters of MD5(Base64(timeStamp) + MD5(randomStr)); being
        // ASCII, those 16 characters become 16 key bytes, so AES-128 is used.
        String key = Encrypt.MD5(base64TimeStamp + Encrypt.MD5(randomStr)).substring(0, 16);
        // IV mirrors the key with the roles swapped: MD5(Base64(randomStr) + MD5(timeStamp)), cut
        // to 16 characters.
        String iv = Encrypt.MD5(base64RandomStr + Encrypt.MD5(timeStamp)).substring(0, 16);

        return AESEncrypt(inputString, key, iv);
    }

    /**
     * 解密
     *
     * @param inputString 要解密的字符 或者 String json
     * @param timeStamp   时间戳 13位
     * @param randomStr   随机字符串（16位）
     */
    public static String decrypt(String inputString, String timeStamp, String randomStr) {
        // The decrypt key is built from the timestamp alone (Base64 of it plus its MD5), and the
        // IV only from the MD5 of randomStr, unlike the derivation in encrypt.
        String key = Encrypt.MD5(Encrypt.encryptBASE64(timeStamp) + Encrypt.MD5(timeStamp)).substring(0, 16);
        String iv = Encrypt.MD5(randomStr).substring(0, 16);
        return AESDecrypt(inputString, key, iv);
    }

}

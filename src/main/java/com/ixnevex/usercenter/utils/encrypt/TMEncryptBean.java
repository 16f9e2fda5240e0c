/*
 * Fixes one timestamp and one 16-character random string per instance and derives from them a
 * header map in the form EncryptInterceptor reads, an alternate map under "new" header names, and
 * the matching key. Its encrypt and decrypt use the same pair and the same derivations as Encrypt.
 * Encryption runs only while the static encrypt flag or the instance tempEncrypt flag is set,
 * otherwise the data is returned as is; decryption always runs.
 */
package com.ixnevex.usercenter.utils.encrypt;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class TMEncryptBean {
    /**
     * Static, so setting it enables encryption for every instance at once.
     */
    public  static boolean encrypt = false;

    private static final int randomStringLength = 16;
    /**
     * Both values are set once per instance, so every header map and encryption from one instance
     * share them.
     */
    private String tmTimestamp = String.valueOf(System.currentTimeMillis());
    private String randomString = Encrypt.getRandomString(randomStringLength);
    public boolean tempEncrypt = false;

    public HashMap<String, String> getEncryptHeader() {
        HashMap<String, String> header = new HashMap<>();
        // tmencrypt "1" plus the marker "type" value are what make EncryptInterceptor encrypt the
        // request.
        header.put("tmencrypt", String.valueOf(1));
        header.put("tmtimestamp", tmTimestamp);
        header.put("tmrandomnum", randomString);
        header.put("tmencryptkey", getEncryptKey());
        header.put("type", "tianma");
        return header;
    }

    public Map<String, String> getEncryptHeaderNew() {
        Map<String, String> header = new HashMap<>();
        header.put("tmtimestampnew", tmTimestamp);
        header.put("tmrandomnumnew", randomString);
        header.put("tmencryptkeynew", getEncryptKey());
        return header;
    }

    private String getEncryptKey() {
        return Encrypt.MD5(Encrypt.encryptBASE64(Encrypt.MD5(tmTimestamp) + randomString) + randomString);
    }

    public String encrypt(String data) {
        return encrypt(data, tmTimestamp, randomString);

    }

    public String decrypt(String data) {
        return decrypt(data, tmTimestamp, randomString);
    }

    /**
     * Key and IV follow the same derivation as Encrypt.encrypt, so output matches it for the same
     * inputs when encryption is enabled.
     */
    public String encrypt(String data, String timeStamp, String randomStr) {
        if (!encrypt && !tempEncrypt) {
            return data;
        }
        String key = Encrypt.MD5(Encrypt.encryptBASE64(timeStamp) + Encrypt.MD5(randomStr)).substring(0, 16);
        String iv = Encrypt.MD5(Encrypt.encryptBASE64(randomStr) + Encrypt.MD5(timeStamp)).substring(0, 16);
        Log.i("xxx", "encrypt: "+ Encrypt.AESEncrypt(data, key, iv));
        return Encrypt.AESEncrypt(data, key, iv);
    }



    /**
     * Uses the decrypt-side derivation of Encrypt.decrypt and ignores both encryption flags.
     */
    public String decrypt(String data, String timeStamp, String randomStr) {
        String key = Encrypt.MD5(Encrypt.encryptBASE64(timeStamp) + Encrypt.MD5(timeStamp)).substring(0, 16);
        String iv = Encrypt.MD5(randomStr).substring(0, 16);
        return Encrypt.AESDecrypt(data, key, iv);

    }

}

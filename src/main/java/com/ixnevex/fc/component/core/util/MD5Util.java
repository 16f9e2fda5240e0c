/*
 * Hashes a string with MD5 and renders the 16-byte digest as 32 lowercase hex characters.
 */
package com.ixnevex.fc.component.core.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要工具类
 */
public class MD5Util {
    //32 位小写十六进制 MD5
    public static String parseStrToMd5L32(String str){
        String reStr = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Uses the platform default charset, so non-ASCII text may hash differently across
            // devices; a null str throws.
            byte[] bytes = md5.digest(str.getBytes());
            StringBuilder sb = new StringBuilder();
            for(byte b : bytes){
                int bt = b&0xff;
                // Pads bytes below 16: 0x0a gives bt 10, so "0" then "a" are appended.
                if(bt < 16){
                    sb.append(0);
                }
                sb.append(Integer.toHexString(bt));
            }
            reStr = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Null only when MD5 is unavailable.
        return reStr;
    }

}

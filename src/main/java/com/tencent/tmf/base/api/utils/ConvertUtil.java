package com.tencent.tmf.base.api.utils;

/** Hex text to bytes, as the report records are stored. */
public class ConvertUtil {

    public static byte[] hexStringToByte(String hex) {
        return com.tencent.tmf.conch.api.ConvertUtil.hexStringToByte(hex);
    }
}

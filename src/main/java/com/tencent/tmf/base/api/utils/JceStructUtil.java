package com.tencent.tmf.base.api.utils;

import com.qq.taf.jce.JceStruct;

/** JCE decoding of the stored report records, as the transport's {@link com.tencent.tmf.shark.api.JceStructUtil}. */
public class JceStructUtil {

    public static <T extends JceStruct> T getJceStruct(byte[] bytes, T struct, boolean required) {
        return com.tencent.tmf.shark.api.JceStructUtil.getJceStruct(bytes, struct, required);
    }
}

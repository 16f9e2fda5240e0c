package com.tencent.tmf.conch.api;

import com.qq.taf.jce.JceStruct;

/** JCE encoding of the conch structs, as the transport's {@link com.tencent.tmf.shark.api.JceStructUtil}. */
public class JceStructUtil {

    public static byte[] jceStructToUTF8ByteArray(JceStruct struct) {
        return com.tencent.tmf.shark.api.JceStructUtil.jceStructToUTF8ByteArray(struct);
    }

    public static <T extends JceStruct> T getJceStruct(byte[] bytes, T struct, boolean required) {
        return com.tencent.tmf.shark.api.JceStructUtil.getJceStruct(bytes, struct, required);
    }
}

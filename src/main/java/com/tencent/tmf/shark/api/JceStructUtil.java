package com.tencent.tmf.shark.api;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** JCE encoding (UTF-8 strings) of a struct, and decoding into a struct of the given type. */
public class JceStructUtil {

    public static byte[] jceStructToUTF8ByteArray(JceStruct struct) {
        if (struct == null) {
            return null;
        }
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding("UTF-8");
        struct.writeTo(os);
        return os.toByteArray();
    }

    /** The decoded struct, or null when the bytes are empty or malformed. */
    @SuppressWarnings("unchecked")
    public static <T extends JceStruct> T getJceStruct(byte[] bytes, T struct, boolean required) {
        if (bytes == null || bytes.length == 0 || struct == null) {
            return null;
        }
        try {
            JceStruct out = struct.newInit();
            if (out == null) {
                out = struct.getClass().newInstance();
            }
            JceInputStream is = new JceInputStream(bytes);
            is.setServerEncoding("UTF-8");
            out.readFrom(is);
            return (T) out;
        } catch (Throwable e) {
            return null;
        }
    }

    /** Decodes into the given instance itself. */
    public static <T extends JceStruct> T getJceStructInner(byte[] bytes, T struct, boolean required) {
        if (bytes == null || bytes.length == 0 || struct == null) {
            return null;
        }
        try {
            JceInputStream is = new JceInputStream(bytes);
            is.setServerEncoding("UTF-8");
            struct.readFrom(is);
            return struct;
        } catch (Throwable e) {
            return null;
        }
    }
}

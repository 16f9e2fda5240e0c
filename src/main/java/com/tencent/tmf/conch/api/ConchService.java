package com.tencent.tmf.conch.api;

import com.qq.taf.jce.JceStruct;

import conch.ConchServiceImpl;

/** Entry to the conch service: one instance per process, made with the first config. */
public class ConchService {

    public static IConchService with(ConchConfig config) {
        return ConchServiceImpl.getInstance(config);
    }

    /** Decodes the JCE parameters of a received cloud command into the given struct. */
    public static <T extends JceStruct> T getJceStruct(IConchService.ConchPushInfo info, T struct, boolean required) {
        if (info == null || info.mConch == null) {
            return null;
        }
        return JceStructUtil.getJceStruct(info.mConch.params, struct, required);
    }
}

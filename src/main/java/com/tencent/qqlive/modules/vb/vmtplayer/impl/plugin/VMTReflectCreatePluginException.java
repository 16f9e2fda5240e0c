/*
 * Unchecked wrapper for reflective creation failures.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin;

/**
 * 通过反射创建插件（或其 Receiver、ViewConfig）失败。
 */
public class VMTReflectCreatePluginException extends RuntimeException {
    public VMTReflectCreatePluginException(Class<?> clazz, Exception cause) {
        // For class a.B the message reads "create class a.B failed", and the original exception is
        // kept as the cause.
        super("create " + clazz + " failed", cause);
    }
}

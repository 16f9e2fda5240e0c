/*
 * Logging sink with debug, info, warn and error levels, each taking a tag and a message.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.export.utils;

/**
 * VMTPlayer 的日志输出接口，可由接入方替换（见 VMTPlayerInitConfig）。
 */
public interface IVMTPlayerLogger {
    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    /**
     * Error overload that also carries the throwable.
     */
    void e(String tag, String msg, Throwable throwable);
}

package com.tencent.tab.sdk.core.export.injector.log;

/**
 * The log sink the TAB SDK writes to.
 */
public interface ITabLog {
    void d(String tag, String log);

    void e(String tag, String log);

    void i(String tag, String log);

    void v(String tag, String log);

    void w(String tag, String log);
}

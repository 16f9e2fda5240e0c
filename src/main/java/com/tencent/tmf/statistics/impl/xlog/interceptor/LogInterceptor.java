package com.tencent.tmf.statistics.impl.xlog.interceptor;

/** May change or drop (null) a message before it is printed. */
public interface LogInterceptor {
    String intercept(int level, String tag, String msg);
}

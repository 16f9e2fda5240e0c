/*
 * Stores the application Context in a volatile static. init needs a non-null context and keeps
 * that context's application context rather than the object passed in.
 */
package app.env;

import android.content.Context;

/**
 * 渲染 SDK 的运行环境：保存应用 Context。
 */
public final class MonetEnv {
    private static volatile Context appContext;

    private MonetEnv() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}

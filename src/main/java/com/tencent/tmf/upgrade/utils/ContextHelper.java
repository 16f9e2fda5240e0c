package com.tencent.tmf.upgrade.utils;

import android.content.Context;

/** The application context the upgrade module works in. */
public class ContextHelper {
    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}

package com.tencent.tmf.shark.api;

import android.content.Context;

/** Process-wide facts of the transport: the application context and the permission of its broadcasts. */
public class Shark {
    private static Context sContext;

    static void setAppContext(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return sContext;
    }

    /** The permission that the transport's broadcasts between the app's processes need. */
    public static String getPermissionString() {
        return sContext.getPackageName() + ".permission.SHARK";
    }
}

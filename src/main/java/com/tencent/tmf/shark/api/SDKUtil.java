/*
 * Reports the platform API level the app runs on, read from Build.VERSION.SDK_INT.
 */
package com.tencent.tmf.shark.api;

import android.os.Build;

public class SDKUtil {
    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }
}

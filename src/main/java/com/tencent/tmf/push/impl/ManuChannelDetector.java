/*
 * Works out once which vendor push channel the device should use and keeps it as an int code from
 * 1 to 5. getChannel fills channelType lazily from detectChannel. detectChannel picks code 2 from
 * a system property that readSystemProperty reads, and picks every other code from Build.BRAND.
 * After the first call both channelCache and channelType hold the code, so later calls return it
 * without checking the device again.
 */
package com.tencent.tmf.push.impl;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 检测各个厂商频道是否可用
 */
public class ManuChannelDetector {
    /**
     * The JVM creates the instance when getInstance first touches this holder class, so the
     * singleton is built lazily.
     */
    private static class ManuChannelHolder {
        private static ManuChannelDetector instance = new ManuChannelDetector();
    }

    public static ManuChannelDetector getInstance() {
        return ManuChannelHolder.instance;
    }

    /**
     * Stays null until detectChannel first runs; once it is set, detectChannel skips
     * classification and only logs and returns the stored code.
     */
    private AtomicInteger channelCache = null;
    /**
     * 0 means not yet detected; detectChannel only returns 1 to 5, so after the first getChannel
     * the value never goes back to 0.
     */
    private int channelType; // 1：HMS 2：mi 3: oppo 4: vivo 5: 其他

    private ManuChannelDetector() {
    }

    /**
     * 读取系统属性
     *
     * @param propName 需要获取的属性名
     * @return 系统属性
     */
    private static String readSystemProperty(String propName) {
        // First calls the hidden SystemProperties.get through reflection. A null or empty result,
        // or any reflection exception, falls through to running getprop, of which only the first
        // output line is read. An IOException gives null, and empty getprop output also gives null
        // from readLine.
        String line;
        BufferedReader input = null;
        Process p = null;
        try {
            //使用反射拿到SystemProperties 然后get()
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            String ret = (String) get.invoke(c, propName);
            if (!TextUtils.isEmpty(ret)) {
                return ret;
            }
        } catch (Exception ex) {
            Log.w("TMF_PUSH", "reflection error.", ex);
        }

        try {
            // Starts a separate process; the finally block destroys it whether reading succeeded
            // or failed.
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            Log.w("TMF_PUSH", "Unable to read sysprop " + propName, ex);
            return null;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                Log.w("TMF_PUSH", "Exception while closing InputStream", e);
            }
            if (p != null) {
                p.destroy();
            }
        }
        return line;
    }

    /**
     * Order decides ties: the brand test for code 1 runs before the property test, so a device
     * matching both gets 1, and a device matching nothing gets 5.
     */
    private int detectChannel() {
        if (channelCache == null) {
            channelCache = new AtomicInteger();
            if ("huawei".equalsIgnoreCase(Build.BRAND) || "honor".equalsIgnoreCase(Build.BRAND)) {
                channelCache.set(1);
            } else if (isMiui()) {
                channelCache.set(2);
            } else if ("oppo".equalsIgnoreCase(Build.BRAND) ||
                    "oneplus".equalsIgnoreCase(Build.BRAND) || "realme".equalsIgnoreCase(Build.BRAND)) {
                channelCache.set(3);
            } else if ("vivo".equalsIgnoreCase(Build.BRAND)) {
                channelCache.set(4);
            } else {
                channelCache.set(5);
            }
        }

        Log.i("TMF_PUSH", "checkManuEnable, enable = " + channelCache.get());
        return channelCache.get();
    }

    private static boolean isMiui() {
        String s = readSystemProperty("ro.miui.ui.version.name");
        // True for any non-null, non-empty property value, whether reflection or getprop produced
        // it.
        return !TextUtils.isEmpty(s);
    }

    public int getChannel() {
        // 0 is the "not yet detected" sentinel, so detection runs only on the first call.
        if (channelType == 0) {
            channelType = detectChannel();
        }
        return channelType;
    }
}

/*
 * Static helpers that check the platform's API level, the application context and system services
 * to answer feature questions, and that load asset fonts with a fallback. Each check that needs a
 * context fetches the application context first and returns false when it is null.
 */
package app.capability;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;

/**
 * 设备与应用能力的查询，以及应用级资源（上下文、字体）的获取。
 */
public final class CapabilityChecker {
    /**
     * OpenGL ES versions are packed with the major number in the upper 16 bits, so 0x20000 means
     * 2.0 and 0x30000 would mean 3.0.
     */
    private static final int GLES_VERSION_2 = 0x20000;

    private CapabilityChecker() {
    }

    /**
     * getAppContext and getContext return the same value, so callers can use either.
     */
    public static Context getAppContext() {
        return AppContext.getApplication();
    }

    public static Context getContext() {
        return AppContext.getApplication();
    }

    /**
     * 从 assets 读取字体；读取失败时用系统默认字体。
     */
    public static Typeface createTypeface(Context context, String assetPath) {
        try {
            // Only RuntimeException is caught, which covers a missing asset file. In that case the
            // caller gets the default typeface instead of a crash.
            return Typeface.createFromAsset(context.getAssets(), assetPath);
        } catch (RuntimeException e) {
            return Typeface.DEFAULT;
        }
    }

    public static Typeface loadTypeface(Context context, String assetPath) {
        return createTypeface(context, assetPath);
    }

    public static boolean isPipCapable() {
        Context context = getAppContext();
        // The API check comes first, so the feature lookup runs only on Android 8.0 or later. A
        // null context short-circuits to false before getPackageManager is called.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
    }

    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * 全景渲染需要 OpenGL ES 2.0。
     */
    public static boolean isVRSupported() {
        Context context = getAppContext();
        if (context == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager or missing configuration info counts as unsupported.
        ConfigurationInfo info = manager == null ? null : manager.getDeviceConfigurationInfo();
        return info != null && info.reqGlEsVersion >= GLES_VERSION_2;
    }

    /**
     * 5.0 以下系统的越界回弹效果有问题，需要关闭。
     */
    public static boolean shouldDisableOverScroll() {
        // True only below API 21, so over-scroll stays enabled on Android 5.0 and later.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }
}

/*
 * A single eagerly created instance answers whether blur is supported by comparing the running API
 * level against Android 12 (API 31).
 */
package app.blur;

import android.os.Build;

/**
 * 高斯模糊叠加效果的能力配置：系统提供模糊渲染效果（Android 12 起）时才支持。
 */
public final class GaussianBlurConfig {
    private static final GaussianBlurConfig INSTANCE = new GaussianBlurConfig();

    private GaussianBlurConfig() {
    }

    public static GaussianBlurConfig getInstance() {
        return INSTANCE;
    }

    public boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }
}

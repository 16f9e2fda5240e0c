/*
 * Answers two device checks for rendering: whether the API level provides color management, and
 * whether Build.MODEL appears in a comma-separated model list.
 */
package app.render;

import android.os.Build;
import android.text.TextUtils;

import app.log.Logger2;

/**
 * 渲染色彩相关的设备判断。
 */
public final class RenderColorUtil {
    private static final String TAG = "RenderColorUtil";

    private RenderColorUtil() {
    }

    /** 色彩管理（广色域渲染）自 Android 8.0 起由系统提供。 */
    public static boolean isColorManagementSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * 当前机型是否在以逗号分隔的机型名单中；listName 只用于日志。
     */
    public static boolean isModelInList(String modelList, String listName) {
        if (TextUtils.isEmpty(modelList) || TextUtils.isEmpty(Build.MODEL)) {
            return false;
        }
        // Entries are trimmed and compared ignoring case, so model "ab-1" matches the list "xy-2,
        // AB-1". Empty entries never match, since an empty Build.MODEL already returned false. A
        // match is logged with listName.
        for (String model : modelList.split(",")) {
            if (Build.MODEL.equalsIgnoreCase(model.trim())) {
                Logger2.info(TAG, Build.MODEL + " is in " + listName);
                return true;
            }
        }
        return false;
    }
}

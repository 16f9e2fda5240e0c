/*
 * Reads and writes strings in one private SharedPreferences file; putString uses apply, which
 * updates memory at once and writes to disk in the background.
 */
package com.renvatro.nativeivview.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置读写
 */
public class PreferencesUtils {

    public static final String PREFERENCE_NAME = "native_iv_view";
    //已提交的表单id列表（JSON）
    public static final String KEY_POST_FORMS_LIST = "post_forms_list";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns defaultValue when the key is missing.
     */
    public static String getString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }
}

/*
 * Wraps one named SharedPreferences file, opened with mode 0 (private), and offers string reads
 * and writes.
 */
package com.tencent.tmf.push.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;

/**
 * @Description: 存储类
 */
public class PreferencesStore {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public PreferencesStore(Context context, String name) {
        if (context instanceof Context) {
            this.preferences = XMLParseInstrumentation.getSharedPreferences(context, name, 0);
        } else {
            this.preferences = context.getSharedPreferences(name, 0);
        }
    }

    /**
     * Creates a single Editor on first use and reuses it for every later put.
     */
    private SharedPreferences.Editor getEditor() {
        if (editor == null) {
            editor = preferences.edit();
        }
        return editor;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * commit writes synchronously and returns whether the write succeeded; on the main thread it
     * blocks until the disk write finishes.
     */
    public boolean putString(String key, String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(key, value);
        return editor.commit();
    }
}

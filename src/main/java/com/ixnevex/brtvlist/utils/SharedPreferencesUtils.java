/*
 * Reads and writes one string under a single key in a private preferences file; getString gives an
 * empty string when nothing was stored.
 */
package com.ixnevex.brtvlist.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
    private static final String SP_NAME = "play_search_sp_name";
    private static final String KEY = "play_search_recorder";
    private SharedPreferences sharedPreferences;

    public SharedPreferencesUtils(Context context) {
        this.sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor getEditor() {
        return this.sharedPreferences.edit();
    }

    public SharedPreferences getSharedPreferences() {
        return this.sharedPreferences;
    }

    public String getString() {
        return getSharedPreferences().getString(KEY, "");
    }

    public void putString(String value) {
        // commit writes synchronously before returning.
        getEditor().putString(KEY, value).commit();
    }
}

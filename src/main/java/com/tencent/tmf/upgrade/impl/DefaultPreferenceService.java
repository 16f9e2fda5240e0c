/*
 * Wraps one private SharedPreferences file and exposes its contents as string values.
 */
package com.tencent.tmf.upgrade.impl;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/** String values kept in shared preferences of the given name. */
public class DefaultPreferenceService implements IPreferenceService {
    private final SharedPreferences prefs;

    public DefaultPreferenceService(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public Map<String, String> getAll() {
        Map<String, String> out = new HashMap<>();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            // Every stored value, whatever its type, is turned into its string form, so an int 5
            // comes back as "5".
            out.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return out;
    }

    @Override
    public void putString(String key, String value) {
        // commit() writes synchronously, but its result is ignored here, unlike in remove.
        prefs.edit().putString(key, value).commit();
    }

    @Override
    public boolean remove(String key) {
        // Returns whether the removal was written to storage.
        return prefs.edit().remove(key).commit();
    }
}

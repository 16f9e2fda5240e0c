/*
 * Stand-in for Tencent MMKV (a native memory-mapped key-value store that cannot run under Robolectric): the
 * members the TAB SDK calls, kept in a SharedPreferences file per store id. Byte arrays are stored as Base64.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public class MMKV {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static Context sContext;

    private final SharedPreferences prefs;
    private final ReentrantLock lock = new ReentrantLock();

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** Sets the context whose files hold the stores; returns the root directory. */
    public static String initialize(Context context) {
        sContext = context.getApplicationContext();
        return sContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV mmkvWithID(String mmapID, int mode) {
        if (sContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new MMKV(sContext.getSharedPreferences("mmkv_" + mmapID, Context.MODE_PRIVATE));
    }

    public String[] allKeys() {
        Set<String> keys = prefs.getAll().keySet();
        return keys.toArray(new String[0]);
    }

    public void clear() {
        prefs.edit().clear().commit();
    }

    public byte[] decodeBytes(String key) {
        String value = prefs.getString(key, null);
        return value == null ? null : Base64.decode(value, Base64.NO_WRAP);
    }

    public long decodeLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public boolean encode(String key, byte[] value) {
        if (value == null) {
            return prefs.edit().remove(key).commit();
        }
        return prefs.edit().putString(key, Base64.encodeToString(value, Base64.NO_WRAP)).commit();
    }

    public boolean encode(String key, long value) {
        return prefs.edit().putLong(key, value).commit();
    }

    public void remove(String key) {
        prefs.edit().remove(key).commit();
    }

    public void lock() {
        lock.lock();
    }

    public void unlock() {
        lock.unlock();
    }

    /** Gives back unused file space; SharedPreferences has none to give. */
    public void trim() {
    }
}

/*
 * Wraps a named SharedPreferences file opened in private mode. Typed getters read with fixed
 * defaults, and writes go through a Transaction that collects put, remove and clear calls on one
 * editor until commit or apply. The one-argument constructor uses the file name "DefaultSP". A
 * Transaction is single use: after commit or apply its editor is dropped and further calls do
 * nothing.
 */
package me.bravanex.android.devkit.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;

import java.util.Map;

/**
 * @功能介绍 SharedPrefrences工具类
 */

public class SPEditor {

    /**
     * Null only if the preferences lookup returned null; the getters then fall back to their
     * defaults.
     */
    private SharedPreferences mSharedPreferences;

    public SPEditor(Context context) {
        this(context, "DefaultSP");
    }

    public SPEditor(Context context, String name) {
        mSharedPreferences = !(context instanceof Context) ? context.getSharedPreferences(name, Context.MODE_PRIVATE):XMLParseInstrumentation.getSharedPreferences(context, name, Context.MODE_PRIVATE);
    }

    public Transaction beginTransaction() {
        return new Transaction(mSharedPreferences);
    }

    /**
     * Missing keys give the same defaults as a null store: an empty string here, and 0, 0f, false
     * and 0L in the getters below.
     */
    public String getString(String key) {
        return mSharedPreferences != null ? mSharedPreferences.getString(key, "") : "";
    }

    public int getInt(String key) {
        return mSharedPreferences != null ? mSharedPreferences.getInt(key, 0) : 0;
    }

    public float getFloat(String key) {
        return mSharedPreferences != null ? mSharedPreferences.getFloat(key, 0f) : 0f;
    }

    public boolean getBoolean(String key) {
        return mSharedPreferences != null && mSharedPreferences.getBoolean(key, false);
    }

    public long getLong(String key) {
        return mSharedPreferences != null ? mSharedPreferences.getLong(key, 0) : 0;
    }

    /**
     * Unlike the other getters, this returns null rather than an empty map when there is no
     * preferences object.
     */
    public Map<String, ?> getAll() {
        return mSharedPreferences != null ? mSharedPreferences.getAll() : null;
    }

    /**
     * An inner class, so instances are created only through beginTransaction; each one holds its
     * own editor obtained from edit().
     */
    public class Transaction {
        private SharedPreferences.Editor mEditor;

        private Transaction(SharedPreferences sharedPreferences) {
            mEditor = sharedPreferences.edit();
        }

        /**
         * Every put returns this so calls can chain, e.g. beginTransaction().put("a", 1).put("b",
         * true).apply(). The null check turns calls made after commit or apply into no-ops.
         */
        public Transaction put(String key, String value) {
            if (mEditor != null) {
                mEditor.putString(key, value);
            }
            return this;
        }

        public Transaction put(String key, float value) {
            if (mEditor != null) {
                mEditor.putFloat(key, value);
            }
            return this;
        }

        public Transaction put(String key, long value) {
            if (mEditor != null) {
                mEditor.putLong(key, value);
            }
            return this;
        }

        public Transaction put(String key, boolean value) {
            if (mEditor != null) {
                mEditor.putBoolean(key, value);
            }
            return this;
        }

        public Transaction put(String key, int value) {
            if (mEditor != null) {
                mEditor.putInt(key, value);
            }
            return this;
        }

        public Transaction remove(String key) {
            if (mEditor != null) {
                mEditor.remove(key);
            }
            return this;
        }

        public Transaction clear() {
            if (mEditor != null) {
                mEditor.clear();
            }
            return this;
        }

        /**
         * commit writes synchronously and its boolean result is discarded; nulling the editor
         * makes the transaction unusable afterwards.
         */
        public void commit() {
            if (mEditor != null) {
                mEditor.commit();
            }
            mEditor = null;
        }

        /**
         * apply queues the write asynchronously and returns at once; the editor is then dropped,
         * as with commit.
         */
        public void apply() {
            if (mEditor != null) {
                mEditor.apply();
            }
            mEditor = null;
        }
    }
}

/*
 * Keeps values in the shared preferences file named by NAME, fetched again from the given context
 * on each call. Integers are stored as ints and every other value as its string form, so reads
 * return Integer or String.
 */
package conch;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/** The conch service's cache of delayed pushes and unsent results, in shared preferences. */
final class CacheStore {
    private static final String NAME = "tmf_conch_cache";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    static Object get(Context context, String key, Object def) {
        Object v = prefs(context).getAll().get(key);
        // Absent keys give def; present ones come back as their stored type, so an int comes back
        // as Integer and anything else as String.
        return v == null ? def : v;
    }

    static void put(Context context, String key, Object value) {
        SharedPreferences.Editor e = prefs(context).edit();
        if (value instanceof Integer) {
            e.putInt(key, (Integer) value);
        } else {
            // A null value goes to putString as null, which Android treats as removing the key.
            e.putString(key, value == null ? null : String.valueOf(value));
        }
        // apply() writes to disk in the background; later reads in this process see the change at
        // once.
        e.apply();
    }

    static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    static Map<String, ?> getAll(Context context) {
        return prefs(context).getAll();
    }
}

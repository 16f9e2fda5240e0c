/*
 * Writes debug log lines for profile entries, tag entries, arbitrary JCE structs and the whole
 * stored int-keyed image, formatting each as pipe-separated fields.
 */
package profile;

import android.util.Log;

import com.qq.taf.jce.JceStruct;

/** Debug logs of the profile module. */
public class ProfileLog {
    private static final String TAG = "TMF_ProfileLog";

    public static void logEvent(String event) {
        Log.d(TAG, "event|" + event);
    }

    public static void logEntry(String tag, KvEntry e, String msg) {
        if (e != null) {
            // msg is appended with no separator, so callers include their own leading "|", as
            // logAllInt does.
            Log.d(tag, "key=" + e.key + "|type=" + e.valueType + "|int=" + e.intValue + "|long=" + e.longValue
                    + "|str=" + e.strValue + "|bool=" + e.boolValue + msg);
        }
    }

    public static void logTagEntry(String tag, KvTagEntry e, String msg) {
        if (e != null) {
            Log.d(tag, "tag=" + e.tagKey + "|value=" + e.strValue + "|status=" + e.status + "|" + msg);
        }
    }

    public static void logStruct(String tag, JceStruct struct, String msg) {
        if (struct instanceof KvEntry) {
            // For KvEntry a null msg becomes an empty string; other structs print their own string
            // form, and a null msg prints as "null".
            logEntry(tag, (KvEntry) struct, msg == null ? "" : msg);
        } else {
            Log.d(tag, String.valueOf(struct) + "|" + msg);
        }
    }

    public static void logAllInt() {
        for (KvEntry e : LocalProfileStore.getInstance().getAllEntries()) {
            logEntry(TAG, e, "|stored");
        }
    }
}

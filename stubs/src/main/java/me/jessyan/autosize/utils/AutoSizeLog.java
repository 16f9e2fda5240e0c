/* Small working replacement of AndroidAutoSize (me.jessyan.autosize, not served), called members only: the
   activities left out of screen adaptation, and the debug log switch. */
package me.jessyan.autosize.utils;

import android.util.Log;

public final class AutoSizeLog {
    private static final String TAG = "AndroidAutoSize";
    private static boolean sDebug;

    private AutoSizeLog() {
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void d(String message) {
        if (sDebug) {
            Log.d(TAG, message);
        }
    }
}

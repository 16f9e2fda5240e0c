/*
 * Formats one record as a line with a timestamp; the overload without a timestamp uses the current
 * time.
 */
package com.tencent.tmf.statistics.impl.xlog.format;

import com.tencent.tmf.statistics.impl.xlog.formatter.LogFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** "time level/tag: message" lines. */
public class LogMessageFormatter implements LogFormatter {
    /**
     * Indexed by Android log level, so 2 gives V, 3 gives D, 6 gives E and 7 gives A; slots 0 and
     * 1 only fill the index.
     */
    private static final String LEVELS = "??VDIWEA";

    public CharSequence format(int level, String tag, String msg) {
        return format(System.currentTimeMillis(), level, tag, msg);
    }

    @Override
    public CharSequence format(long timestamp, int level, String tag, String msg) {
        // Levels outside 0 to 7 print as '?'.
        char l = level >= 0 && level < LEVELS.length() ? LEVELS.charAt(level) : '?';
        // A new SimpleDateFormat on each call shares no formatter state between calls. Level 3
        // with tag "net" gives "<time> D/net: msg".
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(timestamp)) + " " + l + "/"
                + tag + ": " + msg;
    }
}

/*
 * Formats second counts as clock text and compares two millisecond times by calendar day.
 * Formatting shares one static StringBuilder and Formatter, and empties the builder before each
 * call so earlier output does not leak into the result.
 */
package com.tencent.qqlive.qmtplayer.plugin.bottombar;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;

import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

/**
 * 一、公共能力：
 * 1. 时间日期格式化
 */
public final class TimeUtils {

    public static final String TAG = "TimeUtils";

    /**
     * Used when hours > 0; hours are neither padded nor capped, so 360000 seconds gives
     * "100:00:00".
     */
    static final String TIME_FORMAT_WITH_HOUR = "%d:%02d:%02d";
    static final String TIME_FORMAT_WITHOUT_HOUR = "%02d:%02d";

    private static final StringBuilder FORMAT_BUILDER = new StringBuilder();
    private static final Formatter FORMATTER = new Formatter(FORMAT_BUILDER, Locale.getDefault());

    public static String doFormatDuration(long durationInSeconds) {
        // Uses the default with-hour and without-hour patterns.
        return doFormatDuration(durationInSeconds, TIME_FORMAT_WITH_HOUR, TIME_FORMAT_WITHOUT_HOUR);
    }

    /**
     * 判断是否是当天的日期
     */
    public static boolean isSameDay(long curTime, long publishTime) {
        // Both times are read in the time zone of Calendar.getInstance(); equal year and equal day
        // of year counts as the same day.
        Calendar publishCal = Calendar.getInstance();
        publishCal.setTime(new Date(publishTime));
        Calendar curCal = Calendar.getInstance();
        curCal.setTime(new Date(curTime));
        boolean ret = publishCal.get(Calendar.YEAR) == curCal.get(Calendar.YEAR);
        return ret && publishCal.get(Calendar.DAY_OF_YEAR) == curCal.get(Calendar.DAY_OF_YEAR);
    }

    public static String doFormatDuration(long durationInSeconds, String formatWithHour, String formatWithoutHour) {
        // Splits the seconds into parts: 3725 gives hours 1, minutes 2, seconds 5 and "1:02:05",
        // while 125 gives "02:05". Negative parts are clamped to 0, so -65 yields "00:00".
        long seconds = durationInSeconds % 60;
        long minutes = (durationInSeconds / 60) % 60;
        long hours = durationInSeconds / 3600;
        if (seconds < 0) {
            seconds = 0;
        }
        if (minutes < 0) {
            minutes = 0;
        }
        if (hours < 0) {
            hours = 0;
        }

        // Without this reset, the text returned by toString would also contain earlier results,
        // since it reads the whole shared builder.
        FORMAT_BUILDER.setLength(0);
        String durationText = "";
        try {
            if (hours > 0) {
                durationText = FORMATTER.format(formatWithHour, hours, minutes, seconds).toString();
            } else {
                durationText = FORMATTER.format(formatWithoutHour, minutes, seconds).toString();
            }
        } catch (Exception e) {
            VMTPlayerLogger.e(TAG, "doFormatDuration error!", e);
        } finally {
            // On a formatting error the text stays at its initial empty value and the error is
            // logged.
            return durationText;
        }
    }
}

/*
 * Names log files after the calendar day of a timestamp, as yyyy-MM-dd in the current default time
 * zone. Because isDateBased is true, FileLogger asks for the name on every record and switches
 * files when the day changes.
 */
package com.tencent.tmf.statistics.impl.xlog.printer.file.naming;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateFileNameProvider implements FileNameProvider {
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance.
     */
    ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        }
    };

    @Override
    public String getFileName(int level, long timestamp) {
        SimpleDateFormat format = dateFormat.get();
        // Reset on every call so a change of the default time zone takes effect at once.
        format.setTimeZone(TimeZone.getDefault());
        return format.format(new Date(timestamp));
    }

    @Override
    public boolean isDateBased() {
        return true;
    }
}

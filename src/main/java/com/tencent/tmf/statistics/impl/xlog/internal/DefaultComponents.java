/*
 * Supplies the default of each logging component: a box border, thread-name and stack formatters,
 * Android's throwable text, a fixed file name, a cleaner that keeps every file, and an empty
 * object-formatter map. It also supplies the file printer's naming, rotation, expiry and
 * line-format defaults. The methods share no state and can be called in any order.
 */
package com.tencent.tmf.statistics.impl.xlog.internal;

import android.util.Log;

import com.tencent.tmf.statistics.impl.xlog.format.LogMessageFormatter;
import com.tencent.tmf.statistics.impl.xlog.formatter.LogFormatter;
import com.tencent.tmf.statistics.impl.xlog.formatter.cleaner.LogFileCleaner;
import com.tencent.tmf.statistics.impl.xlog.formatter.message.border.BorderFormatter;
import com.tencent.tmf.statistics.impl.xlog.formatter.message.object.ObjectFormatter;
import com.tencent.tmf.statistics.impl.xlog.formatter.message.stacktrace.StackTraceFormatter;
import com.tencent.tmf.statistics.impl.xlog.formatter.message.thread.ThreadInfoFormatter;
import com.tencent.tmf.statistics.impl.xlog.formatter.naming.LogFileNamer;
import com.tencent.tmf.statistics.impl.xlog.formatter.throwable.ThrowableFormatter;
import com.tencent.tmf.statistics.impl.xlog.printer.file.expire.FileExpirePolicy;
import com.tencent.tmf.statistics.impl.xlog.printer.file.expire.NeverExpirePolicy;
import com.tencent.tmf.statistics.impl.xlog.printer.file.naming.FileNameProvider;
import com.tencent.tmf.statistics.impl.xlog.printer.file.naming.FixedNameProvider;
import com.tencent.tmf.statistics.impl.xlog.printer.file.rotate.FileRotatePolicy;
import com.tencent.tmf.statistics.impl.xlog.printer.file.rotate.SizeRotatePolicy;

import java.util.Collections;
import java.util.Map;

/** The components a log config or file logger uses when none is set. */
public class DefaultComponents {

    public static BorderFormatter defaultBorderFormatter() {
        return segments -> {
            // Each non-empty segment becomes a block of lines between a top and a bottom rule.
            // Null or empty segments, such as a disabled thread or stack section, are skipped.
            StringBuilder sb = new StringBuilder("╔════════\n");
            for (String s : segments) {
                if (s != null && !s.isEmpty()) {
                    // Replacing every newline keeps the left edge on continuation lines, so "a\nb"
                    // becomes "║ a\n║ b".
                    sb.append("║ ").append(s.replace("\n", "\n║ ")).append('\n');
                }
            }
            return sb.append("╚════════").toString();
        };
    }

    public static ThreadInfoFormatter defaultThreadInfoFormatter() {
        return thread -> "Thread: " + thread.getName();
    }

    public static StackTraceFormatter defaultStackTraceFormatter() {
        return stack -> {
            StringBuilder sb = new StringBuilder();
            for (StackTraceElement e : stack) {
                // Newlines go only between frames, so the result has no trailing newline and an
                // empty stack gives an empty string.
                sb.append(sb.length() == 0 ? "" : "\n").append("\tat ").append(e);
            }
            return sb.toString();
        };
    }

    public static ThrowableFormatter defaultThrowableFormatter() {
        // Uses Android's full stack trace text of the throwable with its causes; a null throwable
        // gives an empty string.
        return Log::getStackTraceString;
    }

    public static LogFileNamer defaultLogFileNamer() {
        // Every record goes to the same file name, whatever its level and time.
        return (level, timestamp) -> "log";
    }

    public static LogFileCleaner defaultLogFileCleaner() {
        // Answers false for every file, so no file is ever cleaned.
        return file -> false;
    }

    public static Map<Class<?>, ObjectFormatter<?>> defaultObjectFormatters() {
        // The empty map from Collections is immutable, so a caller that wants to add formatters
        // needs its own map.
        return Collections.emptyMap();
    }

    public static FileNameProvider createNameProvider() {
        return new FixedNameProvider("log");
    }

    public static FileRotatePolicy createRotatePolicy() {
        // Passes 1024 * 1024, one MiB, to the size-based rotation policy.
        return new SizeRotatePolicy(1024 * 1024);
    }

    public static FileExpirePolicy createExpirePolicy() {
        return new NeverExpirePolicy();
    }

    public static LogFormatter createFormatter() {
        return new LogMessageFormatter();
    }
}

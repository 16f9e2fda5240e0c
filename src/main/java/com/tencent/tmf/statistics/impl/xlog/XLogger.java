/*
 * Filters a message by level, lets each configured interceptor rewrite or drop it, then adds
 * optional thread and caller-stack sections before handing the text to the printer. Those sections
 * are either framed by the border formatter or joined with newlines. The array, throwable and JSON
 * entry points only turn their input into one string and pass it to the three-argument log, so
 * every path goes through the same filtering. The config and printer are fixed at construction and
 * shared by all calls.
 */
package com.tencent.tmf.statistics.impl.xlog;

import android.util.Log;

import com.tencent.tmf.statistics.impl.xlog.interceptor.LogInterceptor;
import com.tencent.tmf.statistics.impl.xlog.printer.LogPrinter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/** Builds log messages as its config says (thread, caller stack, border, interceptors) and prints them. */
public class XLogger {
    private final LogConfig config;
    private final LogPrinter printer;

    public XLogger(LogConfig config, LogPrinter printer) {
        this.config = config;
        this.printer = printer;
    }

    public void log(int level, String tag, Object[] array) {
        log(level, tag, Arrays.deepToString(array));
    }

    public void log(int level, String tag, String msg, Throwable throwable) {
        // A null or empty message leaves only the formatted throwable; otherwise the throwable
        // text follows on a new line, so "failed" gives "failed\n" plus the trace.
        log(level, tag, (msg == null || msg.isEmpty() ? "" : msg + "\n") + config.throwableFormatter.format(throwable));
    }

    public void json(String tag, String json) {
        String text = json;
        try {
            String t = json == null ? "" : json.trim();
            // Only text that starts with { or [ after trimming is re-indented with four spaces;
            // anything else, or text that fails to parse, is logged as given.
            if (t.startsWith("{")) {
                text = new JSONObject(t).toString(4);
            } else if (t.startsWith("[")) {
                text = new JSONArray(t).toString(4);
            }
        } catch (JSONException e) {
            text = json;
        }
        log(Log.DEBUG, tag, text);
    }

    public void log(int level, String tag, String msg) {
        // Levels below config.minLevel are dropped before the interceptors run, so interceptors
        // never see them.
        if (level < config.minLevel) {
            return;
        }
        // A null or empty tag falls back to config.tag, and the interceptors and the printer both
        // get this resolved tag.
        String t = tag == null || tag.isEmpty() ? config.tag : tag;
        if (config.interceptors != null) {
            for (LogInterceptor i : config.interceptors) {
                msg = i.intercept(level, t, msg);
                // A null from any interceptor drops the message, and the interceptors after it are
                // not called.
                if (msg == null) {
                    return;
                }
            }
        }
        String thread = config.threadInfoEnabled ? config.threadFormatter.format(Thread.currentThread()) : null;
        String stack = null;
        if (config.stackTraceEnabled) {
            // The stack is captured inside this method, so frames of XLogger and TMFStatLog sit at
            // its top; the loop skips them so that the first kept frame is the caller's.
            StackTraceElement[] all = new Throwable().getStackTrace();
            int from = 0;
            while (from < all.length && (all[from].getClassName().equals(XLogger.class.getName())
                    || all[from].getClassName().equals(TMFStatLog.class.getName()))) {
                from++;
            }
            // A positive depth caps the frames kept: with 3 skipped frames and depth 2, from is 3
            // and to is 5. Zero or a negative depth keeps all remaining frames.
            int to = config.stackTraceDepth > 0 ? Math.min(all.length, from + config.stackTraceDepth) : all.length;
            stack = config.stackFormatter.format(Arrays.copyOfRange(all, from, to));
        }
        String out;
        if (config.borderEnabled) {
            // The border formatter gets thread, stack and message in that order, and the first two
            // may be null.
            out = config.borderFormatter.format(new String[]{thread, stack, msg});
        } else {
            // Without a border, missing sections are left out rather than printed as empty lines.
            out = (thread == null ? "" : thread + "\n") + (stack == null ? "" : stack + "\n") + msg;
        }
        printer.print(level, t, out);
    }
}

/*
 * Measures nested timed sections. When a trace bridge is registered, beginSection and endSection
 * only forward to it. Otherwise, and only on the main thread, beginSection pushes a name and a
 * start time onto a stack and, in debug builds with tracing enabled, opens a systrace section.
 * endSection pops the latest entry, closes the systrace section under the same flags, and logs the
 * elapsed time if it exceeds MIN_TIME milliseconds. Calls must be paired in last-in-first-out
 * order on the main thread; the stack itself is unsynchronized.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.utils;

import android.os.Looper;
import android.os.Trace;
import android.util.Pair;

import com.tencent.qqlive.modules.vb.playerplugin.export.trace.IVmtTraceBridge;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.VMTPlayerInitConfig;

import java.util.ArrayDeque;

import app.trace.TraceBridgeHolder;

public class VMTPlayerTraceUtils {
    /**
     * Matches the 127-code-unit limit that Trace.beginSection places on section names.
     */
    private static final int MAX_SECTION_NAME_LEN = 127;
    /**
     * Public and mutable. The comparison is strict, so a section that takes exactly 4 ms is not
     * logged.
     */
    public static long      MIN_TIME              = 4;
    public static final String TAG = "VMTTraceLog";

    /**
     * Stack of open sections, touched only from the main thread because both methods return early
     * on any other thread.
     */
    private static final ArrayDeque<Pair<String, Long>> sTimer = new ArrayDeque<>();

    public static void beginSection(String... sections) {
        String sectionName = mergeSectionName(sections);

        // truncate section names longer than MAX_SECTION_NAME_LEN chars
        if (sectionName.length() > MAX_SECTION_NAME_LEN) {
            // The truncated name is also the one that appears in the timing log.
            sectionName = sectionName.substring(0, MAX_SECTION_NAME_LEN);
        }
        IVmtTraceBridge bridge = TraceBridgeHolder.getBridge();
        if (bridge != null) {
            bridge.tickBegin(sectionName);
            return;
        }
        // Calls from background threads are dropped, and endSection ignores them the same way, so
        // pairs made off the main thread leave the stack untouched.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        if (VMTPlayerInitConfig.isOpenTrace() && VMTPlayerInitConfig.getIsDebug()) {
            Trace.beginSection(sectionName);
        }

        Pair<String, Long> entry = new Pair<>(sectionName, System.currentTimeMillis());
        sTimer.addLast(entry);
    }

    public static boolean endSection() {
        // The empty message is appended after the section name in the log line.
        return endSection("");
    }

    private static String getLogContent(final long cost,String... sections) {
        StringBuilder sb = new StringBuilder();
        // Prints one "++" per section still open after the pop. For example, ending an inner
        // section while one outer section remains gives "++[performance 12] -> name msg ".
        for (int i = 0; i < sTimer.size(); ++i) {
            sb.append("++");
        }
        sb.append("[performance ").append(cost).append("] -> ");
        for (String section : sections) {
            sb.append(section).append(" ");
        }

        String log = sb.toString();
        return log;
    }

    private static String mergeSectionName(String... sections) {
        StringBuilder sb = new StringBuilder();
        for (String section : sections) {
            sb.append(section);
        }
        return sb.toString();
    }

    public static boolean endSection(String msg) {
        IVmtTraceBridge bridge = TraceBridgeHolder.getBridge();
        if (bridge != null) {
            bridge.commit();
            // The bridge path always returns false, because no timing is logged here.
            return false;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return false;
        }
        // An endSection without a matching begin returns false and does not close any systrace
        // section.
        Pair<String, Long> entry = sTimer.pollLast();
        if (entry == null) {
            return false;
        }
        if (VMTPlayerInitConfig.getIsDebug() && VMTPlayerInitConfig.isOpenTrace()) {
            Trace.endSection();
        }
        // Elapsed time is measured on the wall clock in milliseconds.
        long cost = System.currentTimeMillis() - entry.second;
        if (cost > MIN_TIME) {
            VMTPlayerLogger.i("VMTTraceLog",getLogContent(cost,entry.first,msg));
            // True only when the section was slow enough to be logged.
            return true;
        }
        return false;
    }
}

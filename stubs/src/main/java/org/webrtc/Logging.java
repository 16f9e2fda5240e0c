/* Stand-in for the WebRTC Android engine (org.webrtc, a native media engine that cannot run here): only the members the app calls. */
package org.webrtc;

import android.util.Log;

import java.util.EnumSet;

public class Logging {
    public enum Severity { LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE }

    public enum TraceLevel { TRACE_NONE, TRACE_DEBUG, TRACE_ALL }

    private static volatile int minLevel = Log.INFO;

    /** The engine's own tracing goes nowhere here: there is no native engine to trace. */
    public static void enableTracing(String path, EnumSet<TraceLevel> levels) {
    }

    public static void enableLogToDebugOutput(Severity severity) {
        minLevel = severity == Severity.LS_VERBOSE ? Log.VERBOSE : severity == Severity.LS_INFO ? Log.INFO
                : severity == Severity.LS_WARNING ? Log.WARN : Log.ERROR;
    }

    public static void d(String tag, String message) {
        if (minLevel <= Log.DEBUG) {
            Log.d(tag, message);
        }
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}

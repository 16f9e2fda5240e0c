/*
 * Gates logging to the platform log behind debugEnabled and keeps an in-memory dump string that
 * appendDump grows one newline-prefixed entry at a time.
 */
package app.capability;

import android.util.Log;

public final class Logger2 {
    public static Logger2 instance=new Logger2();
    public static boolean debugEnabled=true;
    public static String dumpBuffer = "";
    private LogPrinter printer=new LogPrinter();

    private Logger2() {
    }
    public static class LogPrinter {
        public void info(String tag, String msg) {
            Log.i(tag, msg);
        }

        public void error(String tag, String msg) {
            Log.e(tag, msg);
        }
    }
    public static final void logInfo(String tag, String msg) {
        if (debugEnabled) {
            instance.printer.info(tag, msg);
        }
    }

    public static final void logError(String tag, String msg, Throwable t) {
        if (debugEnabled) {
            // Building the stack trace string can exhaust memory; that OutOfMemoryError is caught
            // and dropped so logging an error does not rethrow it.
            try {
                instance.printer.error(tag, msg + "\n" + Log.getStackTraceString(t));
            }catch (OutOfMemoryError e){

            }
        }
    }

    public static void appendDump(String s) {
        dumpBuffer += "\n" + s;
    }
}

/*
 * Debug logging front end for the statistics module, active only while StatManager.config exists
 * and has debugging on. A static initializer builds two XLogger instances: one prints to the
 * system log with thread info, a three-frame stack trace and a border, the other writes formatted
 * lines to date-named files in a TMFStat folder on external storage, keeping at most seven files.
 * The d and json methods go to the console logger and the print methods call android.util.Log
 * directly. writeFile sends a message to both console and file, and writeF appends to a
 * caller-named file per day. Every method rechecks isLogEnable, so turning debugging off silences
 * all output.
 */
package com.tencent.tmf.statistics.impl.xlog;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.tmf.statistics.impl.StatManager;
import com.tencent.tmf.statistics.impl.xlog.format.LogMessageFormatter;
import com.tencent.tmf.statistics.impl.xlog.internal.json.JsonCodec;
import com.tencent.tmf.statistics.impl.xlog.printer.ChunkedLogPrinter;
import com.tencent.tmf.statistics.impl.xlog.printer.file.FileLogger;
import com.tencent.tmf.statistics.impl.xlog.printer.file.naming.DateFileNameProvider;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TMFStatLog {

    public static final String TAG = "TMFStat";

    /**
     * Folder name under external storage, used both by the file logger and by writeF.
     */
    private static final String LOG_DIR = "TMFStat";

    /**
     * Passed to the file printer as its maximum file count.
     */
    private static final int LOG_RETENTION_PERIOD = 7;

    /**
     * Created only if debugging was on when this class was first loaded, so StatManager.config
     * must be set with debugging on before first use for console and file logging to work.
     */
    private static XLogger androidLogger;
    private static XLogger fileLogger;
    /**
     * Path of the TMFStat folder, shared by the file logger and writeF.
     */
    private static String logDir;

    static {
        if (isLogEnable()) {
            LogConfig androLogConfig = new LogConfig.LogConfigBuilder()
                    .setTag(TAG)
                    .enableThreadInfo()
                    .setStackTraceDepth(3)
                    .enableBorder()
                    .build();
            androidLogger = new XLogger(androLogConfig, new ChunkedLogPrinter());

            File dir = new File(Environment.getExternalStorageDirectory(), LOG_DIR);
            logDir = dir.getPath();

            LogConfig fileConfig = new LogConfig.LogConfigBuilder()
                    .setTag(TAG)
                    .build();
            // File printer whose names come from DateFileNameProvider and whose lines are
            // formatted by LogMessageFormatter.
            FileLogger logPrinter = new FileLogger.Builder(logDir)
                    .setNameProvider(new DateFileNameProvider())
                    .setFormatter(new LogMessageFormatter())
                    .setMaxFileCount(LOG_RETENTION_PERIOD).build();
            fileLogger = new XLogger(fileConfig, logPrinter);

        }
    }

    private static boolean isLogEnable() {
        return StatManager.config != null && StatManager.config.isDebugEnable();
    }

    /**
     * 普通日志输出
     * 
     * @param obj 日志内容
     */
    public static void d(Object obj) {
        if (isLogEnable()) {
            if (obj != null) {
                // The object is serialized to JSON and printed through the JSON path; a null
                // object is ignored.
                String jsonStr = JsonCodec.toJson(obj);
                json(jsonStr);
            }
        }
    }

    /**
     * 普通日志输出
     * 
     * @param tag 日志tag
     * @param obj 日志内容
     */
    public static void d(String tag, Object obj) {
        if (isLogEnable()) {
            if (obj != null) {
                String jsonStr = JsonCodec.toJson(obj);
                json(tag, jsonStr);
            } else {
                // Unlike d(Object), a null object here raises an exception, but only while logging
                // is on.
                throw new RuntimeException("object can't null");
            }
        }
    }

    /**
     * 数组对象输出
     * 
     * @param arr 数组对象
     */
    public static void d(Object[] arr) {
        if (isLogEnable()) {
            // Logs with an empty tag, handing the array itself to XLogger.
            androidLogger.log(Log.DEBUG, "", arr);
        }
    }

    /**
     * 数组对象输出
     * 
     * @param tag 日志tag
     * @param arr 数组对象
     */
    public static void d(String tag, Object[] arr) {
        if (isLogEnable()) {
            androidLogger.log(Log.DEBUG, tag, arr);
        }
    }

    /**
     * 异常对象输出
     * 
     * @param throwable 异常对象
     */
    public static void d(Throwable throwable) {
        if (isLogEnable()) {
            // Empty tag and empty message, so the output carries only the throwable.
            androidLogger.log(Log.DEBUG, "", "", throwable);
        }
    }

    /**
     * 异常对象输出
     * 
     * @param tag 日志tag
     * @param throwable 异常对象
     */
    public static void d(String tag, Throwable throwable) {
        if (isLogEnable()) {
            androidLogger.log(Log.DEBUG, tag, "", throwable);
        }
    }

    /**
     * 单行信息
     * 
     * @param msg 日志内容
     */
    public static void d(String msg) {
        // A String argument binds to this overload rather than d(Object), so plain text is logged
        // as is instead of being JSON-encoded.
        if (isLogEnable()) {
            androidLogger.log(Log.DEBUG, "", msg);
        }
    }

    /**
     * 单行信息
     * 
     * @param tag 日志tag
     * @param msg 日志内容
     */
    public static void d(String tag, String msg) {
        if (isLogEnable()) {
            androidLogger.log(Log.DEBUG, tag, msg);
        }
    }

    public static void json(String jsonStr) {
        if (isLogEnable()) {
            androidLogger.json("", jsonStr);
        }
    }

    public static void json(String tag, String jsonStr) {
        if (isLogEnable()) {
            androidLogger.json(tag, jsonStr);
        }
    }

    /**
     * Skips XLogger and its formatting, writing one line straight to the system log under the
     * TMFStat tag.
     */
    public static void printD(String msg) {
        if (isLogEnable()) {
            Log.d(TAG, msg);
        }
    }

    public static void printW(String msg) {
        if (isLogEnable()) {
            Log.w(TAG, msg);
        }
    }

    public static void printE(String msg) {
        if (isLogEnable()) {
            Log.e(TAG, msg);
        }
    }

    public static void printD(String tag, String msg) {
        if (isLogEnable()) {
            Log.d(tag, msg);
        }
    }

    public static void printW(String tag, String msg) {
        if (isLogEnable()) {
            Log.w(tag, msg);
        }
    }

    public static void printE(String tag, String msg) {
        if (isLogEnable()) {
            Log.e(tag, msg);
        }
    }

    public static void writeFile(String msg) {
        if (isLogEnable() && !TextUtils.isEmpty(msg)) {
            // Echoes to the system log first, then hands the same text to the file logger; null or
            // empty messages are skipped.
            printD(msg);
            fileLogger.log(Log.DEBUG, "", msg);
        }
    }

    public static void writeFile(String tag, String msg) {
        if (isLogEnable() && !TextUtils.isEmpty(msg)) {
            printD(tag, msg);
            fileLogger.log(Log.DEBUG, tag, msg);
        }
    }

    public static void writeFile(Object obj) {
        if (isLogEnable()) {
            if (obj != null) {
                // The console gets the object through d as formatted JSON, and the file gets the
                // same JSON string, so the object is serialized twice.
                d(obj);
                fileLogger.log(Log.DEBUG, "", JsonCodec.toJson(obj));
            }
        }
    }

    public static void writeFile(String tag, Object obj) {
        if (isLogEnable()) {
            if (obj != null) {
                d(tag, obj);
                fileLogger.log(Log.DEBUG, tag, JsonCodec.toJson(obj));
            }
        }
    }

    public static void writeF(String fileName, String msg) {
        if (isLogEnable() && !TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(msg)) {
            // Builds a new formatter on each call and names the file by the local-time day, so
            // fileName "net.log" becomes "<yyyy-MM-dd>-net.log" in logDir and each day starts a
            // new file.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            dateFormat.setTimeZone(TimeZone.getDefault());

            String timeStr = dateFormat.format(new Date(System.currentTimeMillis()));
            File logFile = new File(logDir, timeStr + "-" + fileName);
            File parentFile;
            // Creates missing parent folders and the file itself; if that fails, the message is
            // dropped.
            if (!logFile.exists()) {
                try {
                    parentFile = logFile.getParentFile();
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    logFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }

            BufferedWriter out = null;
            try {
                // true opens the file in append mode, so earlier lines stay.
                out = new BufferedWriter(new FileWriter(logFile, true));
                LogMessageFormatter formatter = new LogMessageFormatter();
                // Formatted through LogMessageFormatter with an empty tag, the same formatter the
                // file logger uses.
                out.write(formatter.format(Log.DEBUG, "", msg).toString());
                out.newLine();
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closed in finally so the file handle is released even when writing throws.
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static void writeF(String fileName, Object obj) {
        if (isLogEnable()) {
            if (!TextUtils.isEmpty(fileName) && obj != null) {
                // Serializes to JSON and reuses the String overload, so date naming and appending
                // work the same way.
                writeF(fileName, JsonCodec.toJson(obj));
            }
        }
    }
}

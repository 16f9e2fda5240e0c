/*
 * Singleton that writes each error as a fatal log line tagged ErrorReporter, with the code in
 * square brackets before the message and the throwable attached.
 */
package support;

import app.log2.TDLog;

/**
 * 上报运行时错误：以错误码写入播放器日志（TDLog），随日志一起上传。
 */
public final class ErrorReporter {
    private static final String TAG = "ErrorReporter";
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    private ErrorReporter() {
    }

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void report(String code, String message, Throwable error) {
        TDLog.fatal(TAG, "[" + code + "] " + message, error);
    }
}

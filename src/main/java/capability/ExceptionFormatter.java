/*
 * Uses Log.getStackTraceString, which returns an empty string for a null throwable.
 */
package capability;

import android.util.Log;

/**
 * 把异常连同调用栈格式化为一段文字，便于写日志。
 */
public final class ExceptionFormatter {
    private ExceptionFormatter() {
    }

    public static String format(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}

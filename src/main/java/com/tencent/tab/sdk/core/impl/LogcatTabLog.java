/*
 * Writes SDK log lines to Android Logcat, with one method per log level, each mapped to the
 * matching android.util.Log call.
 */
package com.tencent.tab.sdk.core.impl;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.tencent.tab.sdk.core.export.injector.log.ITabLog;

final class LogcatTabLog implements ITabLog {
    /**
     * True when either the tag or the message is null or empty; every level method then drops the
     * line instead of passing it to Log.
     */
    private boolean hasEmptyArg(@Nullable String tag, @Nullable String log) {
        return TextUtils.isEmpty(tag) || TextUtils.isEmpty(log);
    }

    @Override
    public void d(@Nullable String tag, @Nullable String log) {
        if (hasEmptyArg(tag, log)) {
            return;
        }
        Log.d(tag, log);
    }

    @Override
    public void e(@Nullable String tag, @Nullable String log) {
        if (hasEmptyArg(tag, log)) {
            return;
        }
        Log.e(tag, log);
    }

    @Override
    public void i(@Nullable String tag, @Nullable String log) {
        if (hasEmptyArg(tag, log)) {
            return;
        }
        Log.i(tag, log);
    }

    @Override
    public void v(@Nullable String tag, @Nullable String log) {
        if (hasEmptyArg(tag, log)) {
            return;
        }
        Log.v(tag, log);
    }

    @Override
    public void w(@Nullable String tag, @Nullable String log) {
        if (hasEmptyArg(tag, log)) {
            return;
        }
        Log.w(tag, log);
    }
}

package com.ixnevex.fc.component.core.update.utils;

import android.content.Context;

public final class ScreenUtil {
    private ScreenUtil() {
    }

    /** Screen width in pixels. */
    public static int getWith(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

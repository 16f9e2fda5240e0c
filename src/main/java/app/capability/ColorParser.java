/*
 * Turns color resources and color strings into ARGB ints. Resource lookups use the application
 * from AppContext unless a Context is passed, and string parsing turns bad input into transparent
 * instead of throwing.
 */
package app.capability;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

/**
 * 颜色资源与颜色字符串的解析。
 */
public final class ColorParser {
    private ColorParser() {
    }

    public static int getColor(int colorRes) {
        return getColor(colorRes, AppContext.getApplication());
    }

    public static int getColor(int colorRes, Context context) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * 解析 "#RRGGBB" / "#AARRGGBB" 形式的颜色，格式不对时为透明。
     */
    public static int parseColor(String color) {
        // Color.parseColor throws a RuntimeException for a malformed or null string, so both give
        // 0 (transparent). A valid string such as "#80FF0000" gives 0x80FF0000.
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.TRANSPARENT;
        }
    }

    public static int parse(String color) {
        return parseColor(color);
    }

    /**
     * 颜色资源的颜色值。
     */
    public static int parseColor(int colorRes) {
        return getColor(colorRes);
    }

    public static int parse(int colorRes) {
        return getColor(colorRes);
    }
}

/*
 * Converts dp to whole pixels by the display density, rounding to the nearest pixel.
 */
package me.bravanex.android.devkit.utils;

import android.content.Context;

public class SizeUtils {
    private SizeUtils() {
    }

    /**
     * dp to px, rounded.
     */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds: 10 dp at density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * Formats counts with a unit suffix and turns seconds into clock text; null gives "0" in both.
 */
package com.ixnevex.fc.component.core.util

object StringUtil {
    @JvmStatic
    fun numb2Unit(num: Int?): String {
        num?.let {
            // For example, 12345 gives "1.23W" and 1500 gives "1.5K".
            return if (it >= 10000) {
                String.format("%.2fW", it / 10000.0F)
            } else if (it >= 1000) {
                String.format("%.1fK", it / 1000.0F)
            } else {
                it.toString()
            }
        } ?: return "0"
    }

    @JvmStatic
    fun second2String(sec: Long?): String {
        sec?.run {
            val second   = sec % 60
            val minute = sec / 60 % 60
            val hour = sec / 60 / 60
            // Hours appear only when non-zero: 3725 gives "01:02:05", 125 gives "02:05".
            return if (hour > 0) {
                String.format("%02d:%02d:%02d", hour, minute, second)
            } else {
                String.format("%02d:%02d", minute, second)
            }
        } ?: return "0"
    }
}

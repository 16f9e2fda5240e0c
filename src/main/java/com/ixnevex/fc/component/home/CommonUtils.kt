package com.ixnevex.fc.component.home

import android.content.Context
import com.ixnevex.fc.component.core.setting.Setting
import com.ixnevex.fc.component.core.util.StringUtil
import java.util.UUID

/**
 * Helpers of the home screens. The two switches are the settings the user centre writes.
 */
object CommonUtils {
    /** Stored inverted: the setting page saves "close auto rotate". */
    private const val KEY_CLOSE_AUTO_ROTATE = "close_auto_rotate"
    private const val KEY_TV_BACKGROUND = "tv_background"

    /** Whether turning the phone sideways opens the full-screen player. */
    @JvmStatic
    fun isOpenAutoRotate(context: Context?): Boolean {
        return context == null || !Setting.getBoolean(context, KEY_CLOSE_AUTO_ROTATE)
    }

    /** Whether TV channels keep playing when the app goes to the background. */
    @JvmStatic
    fun isOpenTvBackground(context: Context?): Boolean {
        return context != null && Setting.getBoolean(context, KEY_TV_BACKGROUND)
    }

    @JvmStatic
    fun getWindowWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun dip2px(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    /** A count for display, e.g. 12345 gives "1.23W". */
    @JvmStatic
    fun int2String(count: Int): String = StringUtil.numb2Unit(count)

    @JvmStatic
    fun createUUID(): String = UUID.randomUUID().toString()
}

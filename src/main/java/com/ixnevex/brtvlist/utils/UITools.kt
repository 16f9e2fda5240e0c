package com.ixnevex.brtvlist.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.ixnevex.fc.component.core.util.StringUtil
import me.bravanex.android.devkit.utils.StatusBarHelper

/**
 * Small view helpers of the list part.
 */
object UITools {

    @JvmStatic
    fun dip2px(context: Context?, dpValue: Float): Int {
        val density = (context?.resources ?: Resources.getSystem()).displayMetrics.density
        return (dpValue * density + 0.5f).toInt()
    }

    /** Counts as shown in lists: 999, 1.5K, 1.23W. */
    @JvmStatic
    fun int2String(count: Int): String = StringUtil.numb2Unit(count)

    /** A duration in seconds as 02:05 or 01:02:05. */
    @JvmStatic
    fun timeConversion(seconds: Long): String = StringUtil.second2String(seconds)

    @JvmStatic
    fun getWindowWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun toastShowLong(context: Context?, msg: String?) {
        if (context == null || msg.isNullOrEmpty()) return
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
    }

    /** Lays the title bar under a transparent status bar, padded by its height, on the given colour. */
    @JvmStatic
    fun initTitleBar(activity: Activity, titleBar: View, color: Int) {
        StatusBarHelper.translucent(activity)
        titleBar.setPadding(0, StatusBarHelper.getStatusBarHeight(activity), 0, 0)
        titleBar.setBackgroundColor(color)
    }

    /** The FragmentActivity behind a context, unwrapping ContextWrappers; null if there is none. */
    @JvmStatic
    fun scanForFragmentActivity(context: Context?): FragmentActivity? {
        var current = context
        while (current != null) {
            if (current is FragmentActivity) return current
            current = (current as? ContextWrapper)?.baseContext
        }
        return null
    }
}

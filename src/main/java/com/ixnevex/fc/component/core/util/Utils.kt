package com.ixnevex.fc.component.core.util

import android.content.Context
import android.content.ContextWrapper
import android.os.Build

import androidx.fragment.app.FragmentActivity

object Utils {
    /**
     * The FragmentActivity behind a context, unwrapping ContextWrappers; null if there is none.
     */
    @JvmStatic
    fun getFragmentActivity(context: Context?): FragmentActivity? {
        var ctx = context
        while (ctx != null) {
            if (ctx is FragmentActivity) return ctx
            ctx = (ctx as? ContextWrapper)?.baseContext
        }
        return null
    }

    /** The device model. */
    @JvmStatic
    fun getSystemModel(): String = Build.MODEL ?: ""
}

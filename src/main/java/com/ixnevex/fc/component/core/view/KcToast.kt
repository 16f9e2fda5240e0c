package com.ixnevex.fc.component.core.view

import android.content.Context
import android.view.Gravity
import android.widget.Toast

/**
 * The toast of the King Card (free data) state, at the top of the screen.
 */
object KcToast {
    @JvmStatic
    fun show(context: Context, msg: String) {
        val toast = Toast.makeText(context.applicationContext, msg, Toast.LENGTH_LONG)
        toast.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
        toast.show()
    }
}

package com.ixnevex.fc.component.core.view

import android.content.Context
import android.view.Gravity
import android.widget.Toast

/**
 * A short toast in the middle of the screen.
 */
object MToast {
    @JvmStatic
    fun show(context: Context, msg: String) {
        val toast = Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
}

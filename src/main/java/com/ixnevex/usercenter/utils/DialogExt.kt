package com.ixnevex.usercenter.utils

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.WindowManager
import me.bravanex.android.devkit.utils.SizeUtils

/**
 * Makes the dialog full width with a transparent background and the given
 * horizontal padding in dp.
 */
fun Dialog.adjust(left: Int = 0, right: Int = 0) {
    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    val attributes = window?.attributes
    attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
    attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
    // Reassigning the attributes makes the window apply the new size.
    window?.attributes = attributes

    // Converted from dp so the side gaps scale with density. With both left and right at 0, the
    // dialog spans the full width.
    val leftPadding = SizeUtils.dp2px(context, left.toFloat())
    val rightPadding = SizeUtils.dp2px(context, right.toFloat())
    window?.decorView?.setPadding(leftPadding, 0, rightPadding, 0)
}

/*
 * A BottomSheetDialog that calls outTouchCallback each time Material's touch_outside area around
 * the sheet is tapped.
 */
package com.ixnevex.fc.component.core.view.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.StyleRes
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * BottomSheetDialog,点击外部区域时回调outTouchCallback
 */
open class OutsideBottomSheetDialog(
    context: Context,
    @StyleRes theme: Int,
    private val outTouchCallback: () -> Unit
) : BottomSheetDialog(context, theme) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lookup uses Material's R id; if the view is not found, nothing is wired and taps
        // outside get no callback.
        findViewById<View>(R.id.touch_outside)?.setOnClickListener {
            outTouchCallback.invoke()
        }
    }
}

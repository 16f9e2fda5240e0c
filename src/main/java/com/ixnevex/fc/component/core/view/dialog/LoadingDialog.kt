/*
 * A centered, wrap-content loading dialog using the core_LoadingDialog style. show() applies
 * gravity and size after super.show(). A touch outside never cancels it, and isCancelable decides
 * whether back can cancel it. An optional callback can consume the back press before the default
 * handling.
 */
package com.ixnevex.fc.component.core.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.ixnevex.fc.component.core.R

class LoadingDialog(context: Context,
                    private val isCancelable: Boolean = true) : Dialog(context, R.style.core_LoadingDialog) {

    /**
     * If this returns true, the back press is consumed and super.onBackPressed is skipped.
     */
    private var mOnBackPressedCallback: (() -> Boolean)? = null

    fun setOnBackPressedCallback(callback: () -> Boolean) {
        mOnBackPressedCallback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.core_loading_dialog)
    }

    override fun show() {
        super.show()
        window?.apply {
            setGravity(Gravity.CENTER)
            attributes.apply {
                width = WindowManager.LayoutParams.WRAP_CONTENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }.also { lp ->
                attributes = lp
            }
        }
        setCanceledOnTouchOutside(false)
        // With isCancelable false, the default back handling also does nothing, because Dialog
        // cancels on back only when it is cancelable.
        setCancelable(isCancelable)
    }

    override fun onBackPressed() {
        // 如果没有回调或者回调结果为false
        if(mOnBackPressedCallback?.invoke()?.not() != false){
            super.onBackPressed()
        }
    }
}

/*
 * Shows a share sheet pinned to the bottom of the screen, with five targets that each dismiss the
 * dialog and then pass one of the companion codes to callback. The layout is inflated in onCreate
 * and the views are wired in initViews. The window is resized and dimmed in onStart, after the
 * content view exists.
 */
package com.ixnevex.fc.component.core.view

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Checkable
import com.ixnevex.fc.component.core.R

/**
 *
 * @description 分享页面
 */
class ShareDialog(context: Context, private val callback: (Int) -> Unit) : Dialog(context) {
    /**
     * Codes passed to callback, one per target view; callers match on these values.
     */
    companion object {
        const val WX = 1
        const val WX_LINE = 2
        const val SINA = 3
        const val QQ = 4
        const val POSTER = 5
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.core_dialog_share_vertical)
        initViews()
    }

    override fun onStart() {
        super.onStart()
        // A transparent background lets the layout's own drawing show, and writing the attributes
        // back through window.attributes is what applies the width, height, gravity and dim
        // changes.
        window?.setBackgroundDrawable(ColorDrawable(0))
        window?.attributes?.let {
            it.width = WindowManager.LayoutParams.MATCH_PARENT
            it.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.gravity = Gravity.BOTTOM
            it.dimAmount = 0.9f
            window?.attributes = it
        }
    }

    private fun initViews() {
        val imvWx = findViewById<View>(R.id.imv_wx)
        val imvWxLine = findViewById<View>(R.id.imv_wx_line)
        val imvSina = findViewById<View>(R.id.imv_sina)
        val imvQQ = findViewById<View>(R.id.imv_qq)
        val imvPoster = findViewById<View>(R.id.imv_poster)
        // Each listener ignores a click within 800 ms of the last recorded one on the same view,
        // unless the view is Checkable, and it calls dismiss before callback runs.
        imvWx.setOnClickListener {
            val t = System.currentTimeMillis()
            // For example, a second tap 500 ms after the first returns here without dismissing or
            // calling back.
            if (t - imvWx.lastClickTime <= 800 && imvWx !is Checkable) {
                return@setOnClickListener
            }
            imvWx.lastClickTime = t
            dismiss()
            callback.invoke(WX)
        }
        imvWxLine.setOnClickListener {
            val t = System.currentTimeMillis()
            if (t - imvWxLine.lastClickTime <= 800 && imvWxLine !is Checkable) {
                return@setOnClickListener
            }
            imvWxLine.lastClickTime = t
            dismiss()
            callback.invoke(WX_LINE)
        }
        imvSina.setOnClickListener {
            val t = System.currentTimeMillis()
            if (t - imvSina.lastClickTime <= 800 && imvSina !is Checkable) {
                return@setOnClickListener
            }
            imvSina.lastClickTime = t
            dismiss()
            callback.invoke(SINA)
        }
        imvQQ.setOnClickListener {
            val t = System.currentTimeMillis()
            if (t - imvQQ.lastClickTime <= 800 && imvQQ !is Checkable) {
                return@setOnClickListener
            }
            imvQQ.lastClickTime = t
            dismiss()
            callback.invoke(QQ)
        }
        imvPoster.setOnClickListener {
            val t = System.currentTimeMillis()
            if (t - imvPoster.lastClickTime <= 800 && imvPoster !is Checkable) {
                return@setOnClickListener
            }
            imvPoster.lastClickTime = t
            dismiss()
            callback.invoke(POSTER)
        }
    }
}

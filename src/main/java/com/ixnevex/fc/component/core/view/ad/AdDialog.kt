/*
 * Shows an ad as a full-screen dialog: a half-transparent dark layer covers the screen and the
 * image from thumb is loaded into it with Glide. Tapping the image opens targetUrl through
 * jumpToDetail and then dismisses. The close view only dismisses. The "not show" view dismisses
 * and then calls onNotShowAd.
 */
package com.ixnevex.fc.component.core.view.ad

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.ixnevex.fc.component.core.R

class AdDialog(
    context: Context,
    private val targetUrl: String?,
    private val thumb: String?,
    private val notShow: Boolean,
    private val onNotShowAd: () -> Unit
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.core_dialog_ad)
        window?.run {
            setBackgroundDrawable(ColorDrawable(Color.argb(125, 0, 0, 0)))
        }
        // The window attributes are changed and then assigned back, so the window applies the
        // MATCH_PARENT size.
        window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
        }.also { lp ->
            window?.attributes = lp
        }
        window?.decorView?.setPadding(0, 0, 0, 0)
        val imv = findViewById<ImageView>(R.id.imv)
        val imv_close = findViewById<View>(R.id.imv_close)
        val tv_not_show = findViewById<View>(R.id.tv_not_show)

        if (notShow) {
            tv_not_show.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the view's space in the layout, so the layout does not shift when
            // notShow is false.
            tv_not_show.visibility = View.INVISIBLE
        }
        Glide.with(imv).load(thumb).into(imv)

        imv_close.setOnClickListener { dismiss() }
        imv.setOnClickListener {
            context.jumpToDetail(targetUrl)
            dismiss()
        }
        tv_not_show.setOnClickListener {
            // The dialog is dismissed before the callback runs, so the callback sees the dialog
            // already closing.
            dismiss()
            onNotShowAd.invoke()
        }
    }
}

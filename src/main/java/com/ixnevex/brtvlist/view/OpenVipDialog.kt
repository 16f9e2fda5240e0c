/*
 * Full-width dialog with a transparent window background that shows a title, a close button and an
 * open button. A null title falls back to a fixed default; the open button runs the supplied
 * callback through singleClick and does not dismiss the dialog by itself.
 */
package com.ixnevex.brtvlist.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixnevex.brtvlist.R
import com.ixnevex.fc.component.core.view.singleClick

class OpenVipDialog(
    context: Context,
    private val title: String?,
    private val onOpenListener: () -> Unit
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.blist_dialog_open_vip)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val attributes = window?.attributes
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = attributes
        // Clearing the decor padding lets the MATCH_PARENT width reach the screen edges.
        window?.decorView?.setPadding(0, 0, 0, 0)

        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = title ?: "开通会员，畅享8K视频"
        findViewById<View>(R.id.imv_close).setOnClickListener {
            dismiss()
        }
        findViewById<View>(R.id.tv_btn).singleClick {
            onOpenListener()
        }

    }


}

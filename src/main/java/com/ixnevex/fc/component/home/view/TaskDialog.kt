/*
 * A full-screen dialog that shows one task's name, description and point reward over a dimmed
 * background. Both the close icon and the button simply dismiss it.
 */
package com.ixnevex.fc.component.home.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.pojo.LiveTask

class TaskDialog(context: Context, private val item: LiveTask) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_dialog_task)

        // An alpha of 125 out of 255 dims the screen behind the dialog to about 49% black.
        window?.setBackgroundDrawable(ColorDrawable(Color.argb(125, 0, 0, 0)))
        // MATCH_PARENT on both sides, together with zero decor padding, makes the dialog window
        // cover the whole screen.
        val attributes = window?.attributes?.apply { width = ViewGroup.LayoutParams.MATCH_PARENT;height = ViewGroup.LayoutParams.MATCH_PARENT }
        window?.attributes = attributes
        window?.decorView?.setPadding(0, 0, 0, 0)

        findViewById<View>(R.id.imv_close).setOnClickListener { dismiss() }
        findViewById<View>(R.id.btn).setOnClickListener { dismiss() }
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val tvDesc = findViewById<TextView>(R.id.tv_desc)
        val tvPoint = findViewById<TextView>(R.id.tv_point)
        tvTitle.text = item.name
        tvDesc.text = item.desc
        // A null point is shown as "+0", and 20 is shown as "+20".
        tvPoint.text = String.format("+%d", item.point ?: 0)
    }
}

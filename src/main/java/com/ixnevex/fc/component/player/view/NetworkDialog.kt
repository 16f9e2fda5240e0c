/*
 * A plain Dialog built in code: a centred TextView showing the no-network string, with 16 dp
 * padding. Tapping the text or outside the window dismisses it.
 */
package com.ixnevex.fc.component.player.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.ixnevex.fc.component.player.R

/**
 * 没有网络时的提示，点一下关闭。
 */
class NetworkDialog(context: Context) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // dp is converted to px by density, e.g. at density 3.0 the padding is 48 px.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        setContentView(TextView(context).apply {
            setText(R.string.player_network_unavailable)
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            setOnClickListener { dismiss() }
        })
        setCanceledOnTouchOutside(true)
    }
}

/*
 * A non-interactive overlay dialog that shows a progress bar and an icon. Its window flags make it
 * unfocusable and untouchable, so touches pass to the window underneath while it is visible.
 * setProgress and setIcon use lateinit views that are assigned in onCreate. Calling either before
 * the dialog has been created throws UninitializedPropertyAccessException.
 */
package com.ixnevex.fc.component.player.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import com.ixnevex.fc.component.player.R

/**
 * 调节亮度和音量的顶部的提示
 */
class ControlDialog(context: Context) : Dialog(context, R.style.player_style_dialog_progress) {

    private lateinit var mProgressView: ProgressBar

    private lateinit var mImvIcon: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.player_dialog_brightness_volume)
        val window = window
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            // Keeps the navigation bar hidden while the overlay is shown.
            window.decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val localLayoutParams = window.attributes
            // The overlay spans the full width and is only as tall as its content.
            localLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            localLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = localLayoutParams
            window.decorView.setPadding(0, 0, 0, 0)
        }
        mProgressView = findViewById(R.id.dialog_progressbar)
        mImvIcon = findViewById(R.id.left_icon)
    }

    fun setProgress(progress: Int) {
        mProgressView.progress = progress
    }

    fun setIcon(icon: Int) {
        mImvIcon.setImageResource(icon)
    }
}

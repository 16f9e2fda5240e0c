/*
 * Asks the user whether to keep playing in a full-width dialog that cannot be cancelled. Each
 * button first dismisses the dialog and then runs the play or pause callback. The third button
 * also pauses and then opens an activity that is looked up by class name at runtime.
 */
package com.ixnevex.fc.component.player.view

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.ixnevex.fc.component.player.R

class WifiDialog(context: Context, private val onPlayCallback: () -> Unit, private val onPauseCallback: () -> Unit) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.player_dialog_wifi)
        // A transparent background and zero decor padding let the layout's own shape fill the full
        // window width.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val layoutParams = window?.attributes
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = layoutParams
        window?.decorView?.setPadding(0, 0, 0, 0)
        // Back presses and outside taps do not close the dialog, so the user must pick one of the
        // buttons.
        setCancelable(false)

        findViewById<View>(R.id.tv_cancel).setOnClickListener {
            dismiss()
            onPauseCallback()
        }
        findViewById<View>(R.id.tv_ensure).setOnClickListener {
            dismiss()
            onPlayCallback()
        }
        findViewById<View>(R.id.tv_free_pay).setOnClickListener {
            dismiss()
            onPauseCallback()
            // The class is looked up by reflection; if it is absent or the launch fails, the
            // exception is printed and playback stays paused.
            try {
                val cls = Class.forName("com.ixnevex.usercenter.ui.activity.KcPageUI")
                context.startActivity(Intent(context, cls))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

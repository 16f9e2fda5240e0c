package com.ixnevex.usercenter.ui.activity

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.bonree.sdk.agent.engine.external.MethodInfo
import com.ixnevex.fc.component.core.view.lastClickTime

/**
 * Opens the invite sign-in screen. view must be a TextView or the cast throws.
 */
class InviteClickListener(
    private val view: View,
    private val time: Long,
    private val activity: LoginNewActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        MethodInfo.onClickEventEnter(v, LoginNewActivity::class.java)
        val currentClickTime = System.currentTimeMillis()
        // Ignore repeated clicks within [time] ms; checkable views always pass
        if ((currentClickTime - view.lastClickTime > time) || (view is Checkable)) {
            view.lastClickTime = currentClickTime
            (view as TextView).run {
                // The throttle keeps a double tap from starting the screen twice.
                InviteSignInActivity.start(activity)
            }
        }
        MethodInfo.onClickEventEnd()
    }
}

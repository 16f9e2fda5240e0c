/*
 * Runs the same debounced, login-gated capture click as the ImageView variant, but passes
 * clickedView to captureClick without a cast, so any View type works.
 */
package com.ixnevex.fc.component.home.ui.play

import android.view.View
import android.widget.Checkable
import androidx.fragment.app.FragmentActivity
import com.bonree.sdk.agent.engine.external.MethodInfo
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.core.view.lastClickTime

class CaptureViewLoginClickListener(
    private val clickedView: View,
    private val time: Long,
    private val activity: PlayVerticalActivity,
    private val captureClick: (View) -> Unit
) : View.OnClickListener {

    override fun onClick(view: View?) {
        MethodInfo.onClickEventEnter(view, PlayVerticalActivity::class.java)
        clickedView.run {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastClickTime > time || this is Checkable) {
                // The stamp is set before checkLogin, so the gap counts from this click whatever
                // the login check decides.
                lastClickTime = currentTimeMillis
                LibUserManager.checkLogin(activity as FragmentActivity) {
                    captureClick(this)
                }
            }
        }
        MethodInfo.onClickEventEnd()
    }

}

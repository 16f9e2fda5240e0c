/*
 * Debounces clicks on an ImageView in the play screen and, through LibUserManager.checkLogin,
 * hands that view to captureClick. Timing uses lastClickTime on clickedView, and the view passed
 * to onClick only goes to the MethodInfo calls.
 */
package com.ixnevex.fc.component.home.ui.play

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.bonree.sdk.agent.engine.external.MethodInfo
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.core.view.lastClickTime

class CaptureLoginClickListener(
    private val clickedView: View,
    private val time: Long,
    private val activity: PlayVerticalActivity,
    private val captureClick: (View) -> Unit
) : View.OnClickListener {

    override fun onClick(view: View?) {
        MethodInfo.onClickEventEnter(view, PlayVerticalActivity::class.java)
        clickedView.run {
            val currentTimeMillis = System.currentTimeMillis()
            // With time 500 and a last accepted click at 1000, a click at 1300 (gap 300) is
            // dropped and one at 1600 passes; Checkable views skip the gap test.
            if (currentTimeMillis - lastClickTime > time || this is Checkable) {
                lastClickTime = currentTimeMillis
                val imageView = this as ImageView
                LibUserManager.checkLogin(activity as FragmentActivity) {
                    captureClick(imageView)
                }
            }
        }
        MethodInfo.onClickEventEnd()
    }

}

/*
 * Handles the follow click in the same way as FollowLoginClickListener: it debounces on
 * clickedView, then calls toFollow on the activity behind LibUserManager.checkLogin. It casts
 * clickedView to ImageView first, so on an accepted click a view of another type throws before the
 * login check runs.
 */
package com.ixnevex.fc.component.home.ui.play

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.bonree.sdk.agent.engine.external.MethodInfo
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.core.view.lastClickTime

class ImageFollowLoginClickListener(
    private val clickedView: View,
    private val time: Long,
    private val activity: PlayVerticalActivity
) : View.OnClickListener {

    override fun onClick(view: View?) {
        MethodInfo.onClickEventEnter(view, PlayVerticalActivity::class.java)
        clickedView.run {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastClickTime > time || this is Checkable) {
                lastClickTime = currentTimeMillis
                val imageView = this as ImageView
                LibUserManager.checkLogin(activity as FragmentActivity) {
                    activity.run {
                        toFollow()
                    }
                }
            }
        }
        // onClickEventEnd runs for both accepted and dropped clicks, pairing the enter call at the
        // top.
        MethodInfo.onClickEventEnd()
    }

}

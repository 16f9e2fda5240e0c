/*
 * Handles a debounced click that calls topLayoutIn on the play activity. Timing uses lastClickTime
 * on clickedView, not the view handed to onClick, and Checkable views skip the time gap.
 */
package com.ixnevex.fc.component.home.ui.play

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.bonree.sdk.agent.engine.external.MethodInfo
import com.ixnevex.fc.component.core.view.lastClickTime

class TopLayoutClickListener(
    private val clickedView: View,
    private val time: Long,
    private val activity: PlayVerticalActivity
) : View.OnClickListener {

    override fun onClick(view: View?) {
        MethodInfo.onClickEventEnter(view, PlayVerticalActivity::class.java)
        clickedView.run {
            val currentTimeMillis = System.currentTimeMillis()
            // With time 300 and a last accepted click at 2000, a click at 2200 is dropped and one
            // at 2400 runs.
            if (currentTimeMillis - lastClickTime > time || this is Checkable) {
                lastClickTime = currentTimeMillis
                val textView = this as TextView
                activity.run {
                    topLayoutIn()
                }
            }
        }
        MethodInfo.onClickEventEnd()
    }

}

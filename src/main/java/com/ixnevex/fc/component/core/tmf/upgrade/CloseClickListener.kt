/*
 * Closes the upgrade dialog when its close view is clicked, after reporting stage 5. A click
 * within `time` milliseconds of the last accepted one is dropped, unless the view is Checkable.
 */
package com.ixnevex.fc.component.core.tmf.upgrade

import android.view.View
import android.widget.Checkable
import com.ixnevex.fc.component.core.view.lastClickTime

class CloseClickListener(
    private val target: View,
    private val time: Long,
    private val dialog: UpdateDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        val curClickTime = System.currentTimeMillis()
        // 如果距上次点击的间隔不大于指定时间间隔,就忽略该次点击
        if (curClickTime - target.lastClickTime > time || target is Checkable) {
            // Only accepted clicks move the stamp, so a burst of taps is measured from the last
            // click that got through.
            target.lastClickTime = curClickTime
            dialog.reporter.reportUpgradeStage(5)
            dialog.dismiss()
        }
    }
}

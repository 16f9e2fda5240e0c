/*
 * Handles taps on the dialog's update button, using the same time-based duplicate filter as
 * CloseClickListener. The button's tag picks the action. Unless the tag equals dialog.install, a
 * tap disables the button and starts the download. It then dismisses the dialog, or keeps a forced
 * upgrade open with the progress bar shown. Once the tag is install, a tap reports stage 10 and
 * installs the file held in dialog.mApk, if there is one.
 */
package com.ixnevex.fc.component.core.tmf.upgrade

import android.view.View
import android.widget.Button
import android.widget.Checkable
import com.ixnevex.fc.component.core.update.utils.ApkUtil
import com.ixnevex.fc.component.core.update.utils.Constant
import com.ixnevex.fc.component.core.view.lastClickTime

/**
 * 重复点击过滤器
 */
class UpdateClickListener(
    private val target: View, // 需要过滤点击事件的View
    private val time: Long, // 时间间隔
    private val dialog: UpdateDialog
) : View.OnClickListener {

    override fun onClick(v: View) {
        val curClickTime = System.currentTimeMillis()
        // 如果距上次点击的间隔不大于指定时间间隔,就忽略该次点击
        if (curClickTime - target.lastClickTime > time || target is Checkable) {
            target.lastClickTime = curClickTime
            // The cast relies on target being a Button, which UpdateDialog ensures by passing its
            // update button.
            val btn = target as Button
            if (btn.tag == null || btn.tag != dialog.install) {
                dialog.update.isEnabled = false
                dialog.update.text = "正在下载新版本…"
                dialog.download()
                // A non-forced dialog closes right away, and its dismiss detaches the dialog's
                // download listener.
                if (!dialog.forceUpgradeFlag) {
                    dialog.dismiss()
                } else {
                    dialog.mProgressBar.visibility = View.VISIBLE
                }
            } else {
                dialog.reporter.reportUpgradeStage(10)
                val apk = dialog.mApk
                if (apk != null) {
                    ApkUtil.installApk(dialog.context, Constant.AUTHORITIES, apk)
                }
            }
        }
    }
}

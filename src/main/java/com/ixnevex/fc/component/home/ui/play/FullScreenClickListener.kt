/*
 * Click listener that toggles the play screen between landscape and portrait. It drops repeated
 * clicks first, and wraps its work in click-event enter and end hooks.
 */
package com.ixnevex.fc.component.home.ui.play

import android.content.pm.ActivityInfo
import android.view.View
import android.widget.Checkable

import com.bonree.sdk.agent.engine.external.MethodInfo
import com.ixnevex.fc.component.core.view.lastClickTime

/**
 *************************************
 * @desc 全屏按钮的点击事件
 *************************************
 */
internal class FullScreenClickListener(
    private val view: View,
    private val time: Long,
    private val activity: PlayVerticalActivity
) :
    View.OnClickListener {

    override fun onClick(v: View) {
        MethodInfo.onClickEventEnter(v, PlayVerticalActivity::class.java)
        // 防重复点击；可选中的控件（如 CheckBox）不受间隔限制
        val currentTimeMillis = System.currentTimeMillis()
        // The timestamp is read from the constructor's view, not from the clicked v. Example: with
        // time 500, a click 300 ms after the last one is dropped and one 600 ms after proceeds.
        if (((currentTimeMillis - view.lastClickTime) <= time) && view !is Checkable) {
            // The end hook runs on the early return too, pairing with the enter call.
            MethodInfo.onClickEventEnd()
            return
        }

        view.lastClickTime = currentTimeMillis

        // Only an explicit landscape or portrait request toggles; any other value shows a toast.
        when (activity.requestedOrientation) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> activity.exitFull()
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> activity.enterFull()
            else -> activity.toast("无法旋转")
        }

        MethodInfo.onClickEventEnd()
    }

}

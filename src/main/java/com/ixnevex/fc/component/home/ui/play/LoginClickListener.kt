/*
 * Click listener for liking. After dropping repeated clicks, it asks LibUserManager.checkLogin to
 * run a new LikeClickHandler, and wraps this in click-event enter and end hooks.
 */
package com.ixnevex.fc.component.home.ui.play

import android.view.View
import android.widget.Checkable

import com.bonree.sdk.agent.engine.external.MethodInfo
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.core.view.lastClickTime

/**
 *************************************
 * @desc 点赞点击事件：需先检查登录
 *************************************
 */
internal class LoginClickListener(
    private val view: View,
    private val time: Long,
    private val activity: PlayVerticalActivity
) :
    View.OnClickListener {

    override fun onClick(v: View) {
        MethodInfo.onClickEventEnter(v, PlayVerticalActivity::class.java)
        // 防重复点击；可选中的控件（如 CheckBox）不受间隔限制
        val currentTimeMillis = System.currentTimeMillis()
        // A click within time ms of the last one on the constructor's view is dropped unless that
        // view is Checkable.
        if (((currentTimeMillis - view.lastClickTime) <= time) && view !is Checkable) {
            MethodInfo.onClickEventEnd()
            return
        }

        view.lastClickTime = currentTimeMillis

        // A new handler is built on each click, so each one gets its own updater and error
        // handler.
        LibUserManager.checkLogin(activity, LikeClickHandler(activity))

        MethodInfo.onClickEventEnd()
    }

}

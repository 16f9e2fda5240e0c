/*
 * When enableTimDragging is set, this layout controls whether its nearest RecyclerView ancestor
 * may intercept touches. It blocks that interception when a second finger goes down, and on a
 * first press whenever the shared manager reports it is not in its original state. It lifts the
 * block on up or cancel. The decision about its own interception is still left to TimFrameLayout.
 */
package com.ixnevex.fc.component.player.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewParent
import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.fc.component.player.TIMVideoManager

class TimVideoPageFrameLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : TimFrameLayout(context, attrs) {
    private var targetView: ViewParent? = null
    /**
     * 是否允许自己处理竖向滑动
     */
    var enableTimDragging = false
        internal set

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if(!enableTimDragging){
            return super.onInterceptTouchEvent(ev)
        }

        // The raw action is compared for DOWN, UP and CANCEL; the pointer-down check uses
        // actionMasked because that action carries a pointer index.
        val action = ev.action
        var result = false

        val parent = getInterceptView()
        //当有多个手指，同时按下的时候。一个parent 拦截之后 不会把触摸事件交给另外一个父布局处理
        if (ev.actionMasked == MotionEvent.ACTION_POINTER_DOWN && parent != null) {
            parent.requestDisallowInterceptTouchEvent(true)
        }
        when(action){
            MotionEvent.ACTION_DOWN ->{
                val instance = TIMVideoManager.getInstance()
                if(!instance.isOriginalState && parent != null){
                    parent.requestDisallowInterceptTouchEvent(true)
                }
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL->{
                if(parent != null){
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            else ->{
            }
        }
        result = super.onInterceptTouchEvent(ev)
        return result
    }

    /**
     * Caches the first RecyclerView ancestor found. When there is none it returns null, the
     * disallow requests are skipped, and the search repeats on the next call.
     */
    private fun getInterceptView():ViewParent?{
        if(targetView != null) return targetView
        targetView = parent
        while (targetView != null ){
            if(targetView is RecyclerView){
                break
            }
            targetView = targetView?.parent
        }
        return targetView
    }
}

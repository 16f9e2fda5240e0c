/*
 * Root frame of the keyboard that logs every touch it handles and fires an optional callback when
 * a press starts. A press reaches it only if no child consumed the event, and the callback runs
 * before the frame's default handling.
 */
package com.ixnevex.fc.component.core.view.keyboard

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * 键盘的根布局
 */
class KeyBoardFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private var mOnUpListener: (() -> Unit)? = null

    /**
     * Replaces any earlier listener; there is no way to clear it back to null.
     */
    internal fun setOnUpListener(listener: () -> Unit) {
        mOnUpListener = listener
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        Log.e("TAGTAG", "onTouchEvent action ${event?.action}")
        if (event?.action == MotionEvent.ACTION_DOWN) {
            mOnUpListener?.invoke()
        }
        return super.onTouchEvent(event)
    }
}

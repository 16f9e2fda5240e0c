/*
 * Edit text that fires an optional callback whenever a touch is lifted, then handles the event as
 * usual.
 */
package com.ixnevex.fc.component.core.view.keyboard

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatEditText

class TouchEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatEditText(context, attrs, defStyleAttr) {

    fun setOnTouchUpCallback(callback: (() -> Unit)?) {
        mOnTouchUpCallback = callback
    }

    private var mOnTouchUpCallback: (() -> Unit)? = null

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Runs on every ACTION_UP that reaches this view, before the base class handles it and
        // whether or not the base class consumes it.
        if (event?.action == MotionEvent.ACTION_UP) {
            mOnTouchUpCallback?.invoke()
        }
        return super.onTouchEvent(event)
    }
}

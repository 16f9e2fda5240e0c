/*
 * A FrameLayout that passes intercepted touch events to a GestureDetector, whose callbacks go to
 * an optional external listener or fall back to SimpleOnGestureListener's defaults. The detector
 * only sees events through onInterceptTouchEvent, so it stops receiving a gesture once this layout
 * intercepts it or a child disallows interception. With enableEdgeTouch on, a down press in the
 * left or right 20% of the width is intercepted at once, so children never get that gesture.
 */
package com.ixnevex.fc.component.player.view

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout

open class TimFrameLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    var enableEdgeTouch = false
    private var mOnGestureListener: GestureDetector.SimpleOnGestureListener? = null
    /**
     * The detector always calls the wrapper, so a listener set later takes effect without
     * rebuilding the detector.
     */
    private val mGestureDetector = GestureDetector(context, WrapOnGestureListener())

    fun setOutOnGestureListener(onGestureListener: GestureDetector.SimpleOnGestureListener?) {
        mOnGestureListener = onGestureListener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // 开启边缘触摸时，按下点在左右边缘直接拦截
        if (enableEdgeTouch && ev.action == MotionEvent.ACTION_DOWN && inDownEdge(ev.x)) {
            // The super result is discarded, and this edge down event is never fed to the gesture
            // detector.
            super.onInterceptTouchEvent(ev)
            return true
        }
        mGestureDetector.onTouchEvent(ev)
        return super.onInterceptTouchEvent(ev)
    }

    private fun inDownEdge(downX: Float): Boolean {
        // For a width of 1000, presses at x < 200 or x > 800 count as edge presses.
        return downX < 0.2f * width || downX > 0.8f * width
    }

    private inner class WrapOnGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            // With no external listener, the fallback onDown returns false.
            return mOnGestureListener?.onDown(e) ?: super.onDown(e)
        }

        override fun onShowPress(e: MotionEvent) {
            // For Unit callbacks, ?. yields null only when no listener is set, so super runs just
            // in that case.
            mOnGestureListener?.onShowPress(e) ?: super.onShowPress(e)
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return mOnGestureListener?.onSingleTapUp(e) ?: super.onSingleTapUp(e)
        }

        override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            return mOnGestureListener?.onScroll(e1, e2, distanceX, distanceY)
                    ?: super.onScroll(e1, e2, distanceX, distanceY)
        }

        override fun onLongPress(e: MotionEvent) {
            mOnGestureListener?.onLongPress(e) ?: super.onLongPress(e)
        }

        override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            return mOnGestureListener?.onFling(e1, e2, velocityX, velocityY)
                    ?: super.onFling(e1, e2, velocityX, velocityY)
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            return mOnGestureListener?.onSingleTapConfirmed(e) ?: super.onSingleTapConfirmed(e)
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            return mOnGestureListener?.onDoubleTap(e) ?: super.onDoubleTap(e)
        }

        override fun onDoubleTapEvent(e: MotionEvent): Boolean {
            return mOnGestureListener?.onDoubleTapEvent(e) ?: super.onDoubleTapEvent(e)
        }
    }
}

/*
 * Decides when the nearest RecyclerView ancestor may take touches away from this layout, and
 * passes every event it sees to a GestureDetector. onInterceptTouchEvent uses TIMVideoManager's
 * isOriginalState and the X of the down event to block or release the ancestor's interception, and
 * UP or CANCEL releases it again. The detector's callbacks go to an optional outside listener set
 * through setOutOnGestureListener, or to the default SimpleOnGestureListener behaviour.
 */
package com.ixnevex.brtvlist.player

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.GestureDetector.SimpleOnGestureListener
import android.view.MotionEvent
import android.view.ViewParent
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.ixnevex.fc.component.player.TIMVideoManager

class TimDetailPageFrameLayout @JvmOverloads public constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    /**
     * While null, every detector callback uses the SimpleOnGestureListener defaults.
     */
    private var mOnGestureListener: SimpleOnGestureListener? = null
    private val mGestureDetector: GestureDetector

    /**
     * Cached once a RecyclerView ancestor is found. While none is found it stays null, and the
     * parent chain is walked again on each call.
     */
    private var targetView: ViewParent? = null

    fun setOutOnGestureListener(listener: SimpleOnGestureListener?) {
        mOnGestureListener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val view = getInterceptView()
        val actionMasked = ev.actionMasked
        // A second finger blocks the ancestor until the next UP or CANCEL, so multi-touch gestures
        // stay with this view.
        if (actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
            view?.requestDisallowInterceptTouchEvent(true)
        }
        // For DOWN, UP and CANCEL, action equals actionMasked because these carry no pointer
        // index.
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {

                //非全屏模式下，手指按在屏幕左右边缘时，父布局不拦截
                if (TIMVideoManager.getInstance().isOriginalState && inDownEdge(ev.getX())) {
                    view?.requestDisallowInterceptTouchEvent(true)
                    // The base result is ignored here.
                    super.onInterceptTouchEvent(ev)
                    return true
                } else if (!TIMVideoManager.getInstance().isOriginalState) {
                    view?.requestDisallowInterceptTouchEvent(true)
                }
            }

            // Releases the block at the end of the gesture so the list can scroll again.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> view?.requestDisallowInterceptTouchEvent(
                false
            )
        }

        // The detector only sees events that pass through interception. Once this method returns
        // true, later events go to onTouchEvent instead.
        mGestureDetector.onTouchEvent(ev)
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Uses the current width, for example 1000 px: x below 200 or above 800 counts as an edge.
     * Before layout the width is 0, so any positive x counts.
     */
    private fun inDownEdge(downX: Float): Boolean {
        val edgeWidth = width.toFloat()
        return downX < edgeWidth * 0.2f || downX > edgeWidth * 0.8f
    }

    /**
     * Walks up the parents until it reaches the first RecyclerView or runs out of parents.
     */
    private fun getInterceptView(): ViewParent? {
        if (targetView != null) return targetView
        targetView = parent
        while (!(targetView == null || targetView is RecyclerView)) {
            targetView = targetView!!.parent
        }
        return targetView
    }

    init {
        // Assigned in init because the detector needs the inner listener, which reads
        // mOnGestureListener at each callback.
        mGestureDetector = GestureDetector(context, WrapOnGestureListener())
    }

    /**
     * Each callback forwards to mOnGestureListener when it is set, otherwise to
     * SimpleOnGestureListener, whose boolean callbacks return false. The field is read at every
     * call, so a listener set later takes effect at once.
     */
    private inner class WrapOnGestureListener : SimpleOnGestureListener() {
        override fun onDown(event: MotionEvent?): Boolean {
            return if (mOnGestureListener != null) mOnGestureListener!!.onDown(event) else super.onDown(
                event
            )
        }

        override fun onShowPress(event: MotionEvent?) {
            if (mOnGestureListener != null) {
                mOnGestureListener!!.onShowPress(event)
            } else {
                super.onShowPress(event)
            }
        }

        override fun onSingleTapUp(event: MotionEvent?): Boolean {
            return if (mOnGestureListener != null) mOnGestureListener!!.onSingleTapUp(event) else super.onSingleTapUp(
                event
            )
        }

        override fun onScroll(
            event: MotionEvent?, event1: MotionEvent?,
            distanceX: Float, distanceY: Float,
        ): Boolean {
            return if (mOnGestureListener != null) mOnGestureListener!!.onScroll(
                event,
                event1,
                distanceX,
                distanceY
            ) else super.onScroll(
                event,
                event1,
                distanceX,
                distanceY
            )
        }

        override fun onLongPress(event: MotionEvent?) {
            if (mOnGestureListener != null) {
                mOnGestureListener!!.onLongPress(event)
            } else {
                super.onLongPress(event)
            }
        }

        override fun onFling(
            event: MotionEvent?, event1: MotionEvent?,
            velocityX: Float, velocityY: Float,
        ): Boolean {
            return if (mOnGestureListener != null) mOnGestureListener!!.onFling(
                event,
                event1,
                velocityX,
                velocityY
            ) else super.onFling(
                event,
                event1,
                velocityX,
                velocityY
            )
        }

        override fun onSingleTapConfirmed(event: MotionEvent?): Boolean {
            return if (mOnGestureListener != null) mOnGestureListener!!.onSingleTapConfirmed(event) else super.onSingleTapConfirmed(
                event
            )
        }

        override fun onDoubleTap(event: MotionEvent?): Boolean {
            return if (mOnGestureListener != null) mOnGestureListener!!.onDoubleTap(event) else super.onDoubleTap(
                event
            )
        }

        override fun onDoubleTapEvent(event: MotionEvent?): Boolean {
            return if (mOnGestureListener != null) mOnGestureListener!!.onDoubleTapEvent(event) else super.onDoubleTapEvent(
                event
            )
        }
    }
}

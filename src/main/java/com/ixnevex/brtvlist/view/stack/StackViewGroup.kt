/*
 * A RecyclerView that shows a swipeable card stack and can advance it on a timer. bind wires a
 * StackItemTouchHelperCallback into an ItemTouchHelper and a StackLayoutManager, and auto() starts
 * a main-thread Handler loop that asks that callback to swipe the top card left every duration
 * milliseconds. A touch, detaching or being hidden pauses the loop; lifting the finger,
 * reattaching or becoming visible restarts it, but only once auto() has been called. Call bind
 * before auto, since the loop reaches the cards only through helperCallback.
 */
package com.ixnevex.brtvlist.view.stack

import android.content.Context
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

open class StackViewGroup: RecyclerView {


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    /**
     * Last Canvas handed to onDraw; stays null until the first draw.
     */
    var canvas: Canvas? = null
        private set

    private var helperCallback: StackItemTouchHelperCallback<*>? = null


    /**
     * isLoop gates each timer tick, while needAuto records that auto() was requested so resume can
     * restart it; no code here sets needAuto back to false.
     */
    private var isLoop: Boolean = false
    private var needAuto: Boolean = false
    private val WHAT_NEXT = 1
    //自动翻页的时间间隔
    var duration: Long = 2000

    override fun onDraw(c: Canvas) {
        canvas = c
        super.onDraw(c)
    }

    private val mHandler = Handler(Looper.getMainLooper(), Handler.Callback {
        //循环
        if (it.what == WHAT_NEXT) {
            loopMsg()
        }
        true

    })

    /**
     * Swipes once, then posts the next tick, so the loop runs as a single self-renewing message
     * chain until pause removes it.
     */
    private fun loopMsg() {
        if (isLoop) {
            helperCallback?.handleSwipe(ItemTouchHelper.LEFT, 200)
            mHandler.sendEmptyMessageDelayed(WHAT_NEXT, duration)
        }

    }

    /**
     * 绑定数据，结合ItemTouchHelper，配置StackLayoutManager
     */
    fun <T> bind(
        dataList: MutableList<T>,
        listener: OnSwipeListener<T>? = null,
        config: StackConfig = StackConfig()
    ) {
        //设置clipChildren为false，
        (parent as? ViewGroup)?.clipChildren = false

        val callback = StackItemTouchHelperCallback(this, dataList, config, listener)
        val itemTouchHelper = ItemTouchHelper(callback)
        this.layoutManager = StackLayoutManager(this, itemTouchHelper, config)
        itemTouchHelper.attachToRecyclerView(this)
        helperCallback = callback
    }



    /**
     * Clearing pending messages first means repeated calls, such as resume on every ACTION_UP,
     * leave at most one chain; the first swipe comes a full duration later, 2000 ms by default.
     */
    fun auto() {
        needAuto = true
        mHandler.removeCallbacksAndMessages(null)
        isLoop = true
        mHandler.sendEmptyMessageDelayed(WHAT_NEXT, duration)
    }

    /**
     * Both touch paths feed handTouch, so one gesture can pause or resume twice; both paths clear
     * queued messages before acting.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val consumer = super.onInterceptTouchEvent(ev)
        handTouch(ev)
        return consumer
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        val onTouchEvent = super.onTouchEvent(e)
        handTouch(e)
        return onTouchEvent


    }

    private fun handTouch(e: MotionEvent) {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                pause()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                resume()
            }
            else -> {
            }
        }
    }

    fun pause() {
        isLoop = false
        mHandler.removeCallbacksAndMessages(null)
    }

    fun resume() {
        if (needAuto) {
            auto()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pause()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        resume()
    }

    /**
     * Reacts only to this view's own visibility, not to changes passed down from an ancestor.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (changedView == this) {
            if (visibility != View.VISIBLE) {
                pause()
            } else {
                if (needAuto) {
                    resume()
                }
            }
        }
    }


}

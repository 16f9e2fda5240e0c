/*
 * Wraps the two-ball loading view as a SmartRefreshLayout header. A 60dp full-width frame centres
 * the view and fades it in as the user drags. It switches to full opacity and animates during the
 * refresh animation, and is reset when the refresh finishes or the layout returns to the None
 * state. The remaining header callbacks are left empty.
 */
package com.ixnevex.fc.component.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

/**
 * The pull-to-refresh header of the lists: the two-ball loading view, running while refreshing.
 */
class DyRefreshHeader @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), RefreshHeader {
    private val mLoadingView = DYLoadingView(getContext())

    init {
        // 60dp in pixels, used both as the layout height and as the minimum height so the frame is
        // not measured shorter.
        val height = (60 * resources.displayMetrics.density).toInt()
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, height)
        minimumHeight = height
        addView(mLoadingView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    override fun getView(): View = this

    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.Translate

    override fun setPrimaryColors(vararg colors: Int) {}

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {}

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        // Only drags change the alpha; movement after release leaves it alone. The clamp keeps the
        // alpha in 0..1 whatever percent is passed, so half a pull gives 0.5 and an over-pull
        // stays at 1.
        if (isDragging) mLoadingView.alpha = percent.coerceIn(0f, 1f)
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {}

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        // A short drag may have left the view partly faded, so opacity is restored before
        // animating.
        mLoadingView.alpha = 1f
        mLoadingView.start()
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // Puts the balls back in their starting slots; 300 is the delay in milliseconds the layout
        // waits before closing the header.
        mLoadingView.reset()
        return 300
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {}

    override fun isSupportHorizontalDrag(): Boolean = false

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // Resetting again on None means the header is in its initial pose whenever the layout is
        // idle.
        if (newState == RefreshState.None) mLoadingView.reset()
    }
}

/*
 * A SmartRefreshLayout header that inflates its own layout into itself and reacts to the refresh
 * layout's callbacks. State changes set the hint text, the start animator callback starts the
 * loading view, and finish stops and resets it. Drag progress, colours and horizontal drags are
 * ignored.
 */
package com.ixnevex.brtvlist.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ixnevex.brtvlist.databinding.BlistLayoutDyRefreshHeaderBinding
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

/**
 * Pull-to-refresh header of the films and 8K lists: a hint while pulling, the loading dots while refreshing.
 */
class MyDyRefreshHeader(context: Context?) : LinearLayout(context), RefreshHeader {

    /**
     * Inflated with attachToParent true, so the header layout becomes a child of this
     * LinearLayout.
     */
    private val mBinding = BlistLayoutDyRefreshHeaderBinding.inflate(LayoutInflater.from(context), this, true)

    override fun getView(): View = this

    /**
     * With Translate, the header moves down together with the content instead of staying fixed
     * behind it.
     */
    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.Translate

    override fun setPrimaryColors(vararg colors: Int) {
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        mBinding.loadingView.start()
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        mBinding.loadingView.stop()
        mBinding.loadingView.reset()
        // After finishing, the refresh layout waits this many milliseconds before closing the
        // header.
        return 200
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
    }

    override fun isSupportHorizontalDrag() = false

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // Other states, such as the finish state, keep the last text, so the refreshing hint stays
        // while the header closes.
        mBinding.tvTitle.text = when (newState) {
            RefreshState.PullDownToRefresh -> "下拉刷新"
            RefreshState.ReleaseToRefresh -> "释放刷新"
            RefreshState.Refreshing -> "正在刷新"
            else -> mBinding.tvTitle.text
        }
    }
}

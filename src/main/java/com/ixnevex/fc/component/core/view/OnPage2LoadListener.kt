/*
 * Triggers block to load more pages as a ViewPager2 nears its end, and keeps mLoading set after
 * each trigger so it fires once until finishLoadMore is called; enableLoadMore gates only the page
 * callbacks.
 */
package com.ixnevex.fc.component.core.view

import androidx.viewpager2.widget.ViewPager2

/**
 *《ViewPage2公用的滚动切换监听器》
 *
 */
class OnPage2LoadListener(
    private val viewPage: ViewPager2,
    private val preCount: Int = 1,
    private val block: () -> Unit
) : ViewPager2.OnPageChangeCallback() {
    private var mLoading = false
    var enableLoadMore: Boolean = true


    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (!enableLoadMore) return
        viewPage.adapter?.itemCount.takeIf { (it ?: -1) > 0 }?.let {
            if (position >= it - 1 && !mLoading) {
                mLoading = true
                block()
            }
        }
    }

    override fun onPageSelected(position: Int) {
        if (!enableLoadMore) return
        viewPage.adapter?.itemCount.takeIf { (it ?: -1) > 0 }?.let {
            // With 10 items and preCount 1, selecting index 8 fires; an absent adapter or zero
            // items fires nothing.
            if (position >= it - 1 - preCount && !mLoading) {
                mLoading = true
                block()
            }
        }
    }

    fun autoLoadMore() {
        if (!mLoading) {
            mLoading = true
            block()
        }
    }

    fun finishLoadMore() {
        mLoading = false
    }
}

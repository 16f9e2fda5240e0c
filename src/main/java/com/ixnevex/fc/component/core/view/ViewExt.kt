/*
 * Extension helpers for views and RecyclerView. They include a click throttle that keeps the last
 * accepted click time in a view tag, and smooth-scroll helpers that either scroll by the pixel
 * offset of an attached child or hand off to smoothScrollToPosition. There is also an offset
 * scroll for linear layout managers and a wrapper that turns a lambda into a load-more scroll
 * listener.
 */
package com.ixnevex.fc.component.core.view

import android.view.View
import android.widget.Checkable

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import me.bravanex.android.rvhelper.adapter.ext.OnLoadMoreListener

/**
 * 防止重复点击事件
 */
var <T : View> T.lastClickTime: Long
    get() = (getTag(1766613352) as? Long) ?: 0
    set(value) = setTag(1766613352, value)

/**
 * 单次点击事件
 */
fun <T : View> T.singleClick(time: Long = 800L, block: (T) -> Unit) {
    this.setOnClickListener {
        val currentTime = System.currentTimeMillis()
        // Checkable views skip the throttle so every toggle runs the block. Other views need more
        // than time ms since the last accepted click: with the default 800, clicks at 1000 and
        // 1500 run only the first.
        if (currentTime - lastClickTime > time || this is Checkable) {
            // Only accepted clicks update the stored time, so ignored clicks do not extend the
            // wait.
            lastClickTime = currentTime
            block(this)
        }
    }
}

/**
 * 跳到指定位置
 */
fun RecyclerView.smoothScrollToPositionEx(position: Int) {
    stopScroll()
    // These are the adapter positions of the first and last attached children; positions outside
    // that span go through smoothScrollToPosition.
    val firstItem = getChildLayoutPosition(getChildAt(0))
    val lastItem = getChildLayoutPosition(getChildAt(childCount - 1))
    when {
        position < firstItem -> {
            smoothScrollToPosition(position)
        }
        position <= lastItem -> {
            // The index among attached children is taken as the offset from the first one.
            // Scrolling by that child's top brings it to the top edge.
            val movePosition = position - firstItem
            if (movePosition >= 0 && movePosition < childCount) {
                val top = getChildAt(movePosition).top
                smoothScrollBy(0, top)
            }
        }
        else -> {
            smoothScrollToPosition(position)
        }
    }
}

/**
 * 跳到指定位置
 */
fun RecyclerView.smoothScrollToPositionHorizontalEx(position: Int) {
    stopScroll()
    val firstItem = getChildLayoutPosition(getChildAt(0))
    val lastItem = getChildLayoutPosition(getChildAt(childCount - 1))
    when {
        position < firstItem -> {
            smoothScrollToPosition(position)
        }
        position <= lastItem -> {
            // The same calculation as the vertical version, but scrolling by the child's left
            // offset so it aligns with the start edge.
            val movePosition = position - firstItem
            if (movePosition >= 0 && movePosition < childCount) {
                val left = getChildAt(movePosition).left
                smoothScrollBy(left, 0)
            }
        }
        else -> {
            smoothScrollToPosition(position)
        }
    }
}

fun RecyclerView.scrollToPositionWithOffset(position: Int, offset: Int) {
    stopScroll()
    // Layout managers that are not LinearLayoutManager get no scroll, though the running scroll is
    // still stopped.
    val layoutManager = layoutManager as? LinearLayoutManager
    if (layoutManager != null) {
        layoutManager.scrollToPositionWithOffset(position, offset)
    }
}

/**
 * 添加加载更多监听
 */
fun RecyclerView.addOnLoadMoreListener(preSize: Int = 1, block: () -> Unit) {
    // preSize is passed unchanged to OnLoadMoreListener, and every onLoadMore call runs block.
    addOnScrollListener(object : OnLoadMoreListener(preSize) {
        override fun onLoadMore() {
            block()
        }
    })
}

/*
 * Mutable paging state for one comment's load-more button; reset returns it to page 1 and NORMAL,
 * and needRequest turns false only once status is NO_MORE_DATA.
 */
package com.ixnevex.fc.component.home.pojo

/**
 * desc : 查看留言的按钮实体类
 */
class CommentButton(val commentId: Long, val count: Int) {
    var status = NORMAL//控制加载更多的状态
    var loadComplete = false//查看更多留言是否加载过一次
    var page: Int = 1
    val cacheList = ArrayList<Comment>()//暂时缓存留言。
    fun reset() {
        page = 1
        status = NORMAL
    }

    fun needRequest() = status != NO_MORE_DATA

    companion object {
        const val NORMAL = 2
        const val LOADING = 1
        const val NO_MORE_DATA = 3
    }
}

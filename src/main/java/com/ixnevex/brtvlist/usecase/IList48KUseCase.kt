/*
 * Declares paging of a 48K video list: load and refresh each return a Flow of PageWrap pages, and
 * a suspending call sends a title event.
 */
package com.ixnevex.brtvlist.usecase

import com.ixnevex.brtvlist.pojo.PageWrap
import com.ixnevex.brtvlist.pojo.VideoItems
import kotlinx.coroutines.flow.Flow

/**
 * Paging state is exposed read-only; only init48KPage takes new values for it.
 */
interface IList48KUseCase {
    /**分页大小*/
    val pageSize: Int

    /**当前页码*/
    val currentPageNo: Int

    /**
     * 加载48K列表数据
     */
    fun load48KList(): Flow<PageWrap<VideoItems>>

    /**
     * 刷新48K列表数据
     */
    fun refresh48KList(): Flow<PageWrap<VideoItems>>

    /**
     * 发送事件
     */
    suspend fun submitEvent48K(title: String?)

    /**
     * 初始化分页参数
     * @param pageNo
     * @param pageSize
     */
    fun init48KPage(pageNo: Int, pageSize: Int)
}

/*
 * Turns each page response into a PageWrap status for list paging. The increase callback runs only
 * after a page has been loaded with data.
 */
package com.ixnevex.brtvlist.utils

import com.ixnevex.brtvlist.pojo.BasePageData
import com.ixnevex.brtvlist.pojo.PageStatus
import com.ixnevex.brtvlist.pojo.PageWrap

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

fun <T> Flow<BasePageData<T>>.toPageWrap(
    page: Int,
    increase: () -> Unit
): Flow<PageWrap<T>> =
    map {
        // An empty first page returns ONE_PAGE_EMPTY without calling increase. An empty later page
        // goes on as usual.
        if (page == 1) {//第一页，结果为空
            val dataList = it.dataList
            if (dataList.isNullOrEmpty())
                return@map PageWrap(PageStatus.ONE_PAGE_EMPTY, page)
        }
        // A null last_page counts as 0, so any page of 1 or more is treated as the last. Example:
        // page 3 with last_page 5 gives SUCCEED.
        val wrap = if (page >= (it.last_page ?: 0)) {//已到最后一页
            PageWrap(PageStatus.SUCCEED_NO_MORE_DATA, page, it.dataList)
        } else {//我们还没拿完呢！
            PageWrap(PageStatus.SUCCEED, page, it.dataList)
        }
        increase()
        wrap
    }
        .catch {
            it.printStackTrace()
            emit(PageWrap(PageStatus.FAIL, page))
        }

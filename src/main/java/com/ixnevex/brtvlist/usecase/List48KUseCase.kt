/*
 * Pages through a 48K video list from VideoRepository and wraps each page in a PageWrap with a
 * status. mPage holds the next page to request: refresh48KList resets it to 1, and each successful
 * emission of load48KList advances it, so a page should be collected before the next load.
 */
package com.ixnevex.brtvlist.usecase

import com.ixnevex.brtvlist.pojo.PageStatus
import com.ixnevex.brtvlist.pojo.PageWrap
import com.ixnevex.brtvlist.pojo.VideoItems
import com.ixnevex.brtvlist.repository.VideoRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

class List48KUseCase : IList48KUseCase {
    private val mRepository by lazy { VideoRepository() }

    private var mPage = 1
    override fun init48KPage(pageNo: Int, pageSize: Int) {
        mPage = pageNo.coerceAtLeast(1)
        mPageSize = pageSize.coerceAtLeast(0)
    }

    /**
     * mPage points past the last loaded page, so after page 3 loads (mPage 4) this gives 3; before
     * any load it still gives 1.
     */
    override val currentPageNo: Int get() = (mPage - 1).coerceAtLeast(1)

    private var mPageSize = 10
    override val pageSize: Int get() = mPageSize

    override fun refresh48KList(): Flow<PageWrap<VideoItems>> {
        mPage = 1
        return load48KList()
    }

    override fun load48KList(): Flow<PageWrap<VideoItems>> {
        return mRepository.query48KList(mPage, mPageSize).map { pagination ->
            // An empty first page is reported separately; otherwise advance to the next page
            if (mPage == 1 && pagination.dataList.isNullOrEmpty()) {
                PageWrap<VideoItems>(PageStatus.ONE_PAGE_EMPTY, mPage)
            } else {
                // A null last_page counts as 0, so any page ends the list; with last_page 3, page
                // 2 gives SUCCEED and page 3 gives SUCCEED_NO_MORE_DATA.
                val status = if (mPage >= (pagination.last_page ?: 0)) {
                    PageStatus.SUCCEED_NO_MORE_DATA
                } else {
                    PageStatus.SUCCEED
                }
                PageWrap<VideoItems>(status, mPage, pagination.dataList).also { mPage++ }
            }
        }.catch { emit(PageWrap<VideoItems>(PageStatus.FAIL, mPage)) }
    }

    override suspend fun submitEvent48K(title: String?) {
        try {
            mRepository.submitEvent48K(title)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/*
 * Implements the library list use case on FilmsRepository, passing category and year queries
 * straight through. Plate videos are paged with the mutable mPage counter. Refresh resets the
 * counter to 1, and each successful page advances it. Every result is wrapped in a PageWrap whose
 * status says whether the first page was empty, more pages remain, or the load failed.
 */
package com.ixnevex.brtvlist.usecase

import com.ixnevex.brtvlist.pojo.FilmsCategory
import com.ixnevex.brtvlist.pojo.PageStatus
import com.ixnevex.brtvlist.pojo.PageWrap
import com.ixnevex.brtvlist.pojo.VideoInfo
import com.ixnevex.brtvlist.pojo.Year
import com.ixnevex.brtvlist.repository.FilmsRepository
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

class FilmsLibraryListUseCaseImp : FilmsLibraryListUseCase {

    private val mRepository: FilmsRepository by lazy { FilmsRepository() }
    var mPage = 1

    override fun getFilmsCategory(categoryId: Long): Flow<List<FilmsCategory>> =
            mRepository.getFilmsCategory(categoryId)

    override fun queryYear(): Flow<List<Year>> = mRepository.yearList()

    @ExperimentalCoroutinesApi
    override fun getPlateVideosList(refresh: Boolean, plateId: Long, order: String?, year: String?, isTheme: Int): Flow<PageWrap<VideoInfo>> {
        if (refresh) {
            mPage = 1
        }

        return mRepository.getPlateVideosList(plateId, isTheme, order, year, page = mPage, pageSize = PAGE_SIZE)
                .map { data ->
                    if (mPage == 1) {//首页数据为空时返回空页状态
                        data.dataList.isNullOrEmpty()
                                .also { if (it) return@map PageWrap(status = PageStatus.ONE_PAGE_EMPTY, pageNo = mPage) }
                    }
                    // A null last_page becomes 0, which always gives SUCCEED_NO_MORE_DATA. With
                    // last_page 3, page 2 gives SUCCEED and page 3 gives SUCCEED_NO_MORE_DATA.
                    val status = (data.last_page ?: 0).let { if (mPage >= it) PageStatus.SUCCEED_NO_MORE_DATA else PageStatus.SUCCEED }
                    return@map PageWrap(status = status, pageNo = mPage, list = data.dataList)
                            .apply { mPage++ }
                }.catch {
                    // On error mPage is not advanced, so the next call asks for the same page
                    // again.
                    emit(PageWrap(status = PageStatus.FAIL, pageNo = mPage))
                }
    }

    companion object {
        private const val PAGE_SIZE = 10
    }
}

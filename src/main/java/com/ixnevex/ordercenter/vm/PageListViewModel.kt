/*
 * Loads one page per queryPageList call, turns the result into a PageStatus and posts the page's
 * items through two LiveData fields. mPage starts at 1 and only advances after a page is
 * delivered, so a failed or empty first load keeps the same page number for the next call.
 */
package com.ixnevex.ordercenter.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixnevex.fc.component.core.app.BaseViewModel
import com.ixnevex.fc.component.core.network.TResult
import com.ixnevex.ordercenter.pojo.IPage
import kotlinx.coroutines.launch

/**
 * 已经设计好的简单的分页的ViewModel
 */
open class PageListViewModel<T>(application: Application) : BaseViewModel(application) {

    val pageListStatus = MutableLiveData<PageStatus>()
    val pageList = MutableLiveData<List<T>>()

    protected var mPage = 1

    open fun refresh() {
        mPage = 1
    }

    open fun isFirstPage() = mPage == 1

    protected fun queryPageList(call: suspend () -> TResult<IPage<T>>) {
        viewModelScope.launch {
            val result = call()
            val data = (result as? TResult.Success<IPage<T>>)?.data
            if (data == null) {
                if (mPage == 1) pageListStatus.value = PageStatus.ONE_PAGE_FAIL else pageListStatus.value = PageStatus.MORE_FAIL
                return@launch
            } else {
                // An empty first page ends here without posting pageList; an empty later page
                // falls through as a success.
                if (mPage == 1 && data.getPageList().isNullOrEmpty()) {
                    pageListStatus.value = PageStatus.ONE_PAGE_EMPTY
                    return@launch
                }
            }

            if (mPage == 1) pageListStatus.value = PageStatus.ONE_PAGE_SUCCEED else pageListStatus.value = PageStatus.MORE_SUCCEED

            // This status replaces the success status just set; both are set on the LiveData in
            // turn before the list is posted.
            if (data.isNoMoreData(mPage)) {
                pageListStatus.value = PageStatus.NO_MORE_DATA
            }

            pageList.value = data.getPageList()

            mPage++
        }
    }

    enum class PageStatus {
        ONE_PAGE_EMPTY, ONE_PAGE_FAIL, ONE_PAGE_SUCCEED,
        MORE_FAIL, MORE_SUCCEED,
        NO_MORE_DATA
    }
}

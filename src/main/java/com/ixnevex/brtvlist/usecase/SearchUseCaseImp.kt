/*
 * Runs a paged keyword search through SearchVmsRepository, ten items per page, keeping the next
 * page number in mPage.
 */
package com.ixnevex.brtvlist.usecase

import com.ixnevex.brtvlist.pojo.PageWrap
import com.ixnevex.brtvlist.pojo.VmsData
import com.ixnevex.brtvlist.repository.SearchVmsRepository
import com.ixnevex.brtvlist.utils.toPageWrap
import kotlinx.coroutines.flow.Flow

class SearchUseCaseImp : SearchUseCase {

    companion object {
        private const val PAGE_SIZE: Int = 10
    }

    private val mRepository by lazy { SearchVmsRepository() }

    private var mPage: Int = 1

    override fun searchVms(refresh: Boolean, keyword: String?): Flow<PageWrap<VmsData>> {
        if (refresh) mPage = 1

        // The lambda given to toPageWrap is the only place mPage advances; refresh resets it to 1
        // first.
        return mRepository.searchVms(keyword, mPage, PAGE_SIZE).toPageWrap(mPage) { mPage++ }
    }
}

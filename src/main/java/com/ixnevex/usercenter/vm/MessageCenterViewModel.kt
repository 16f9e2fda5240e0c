/*
 * Pages through the message list ten items at a time, keeping the next page number in mPage.
 * Collecting messageList wraps the result in a PageWrap that carries a page status and the counts.
 * Each non-empty success then advances the page, and refresh resets it to one.
 */
package com.ixnevex.usercenter.vm

import android.app.Application

import com.ixnevex.fc.component.core.app.BaseViewModel
import com.ixnevex.usercenter.pojo.PageStatus
import com.ixnevex.usercenter.pojo.PageWrap
import com.ixnevex.usercenter.repository.MessageRepository

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

class MessageCenterViewModel(application: Application) : BaseViewModel(application) {
    companion object {
        private const val PAGE_SIZE = 10
    }

    private val mRepository = MessageRepository()
    private var mPage = 1

    fun refresh() {
        mPage = 1
    }

    fun updateMsgStatus(msgId: Long?) = mRepository.updateMsgStatus(msgId)

    /**
     * A null last_page counts as 0, so every loaded page then reports SUCCEED_NO_MORE_DATA. For
     * example, page 3 of last_page 5 reports SUCCEED and moves mPage to 4.
     */
    fun messageList() = mRepository.messageList(type = null, page = mPage, pageSize = PAGE_SIZE).map { data ->
        data.run {
            // An empty first page does not advance the page counter
            if (mPage == 1 && dataList.isNullOrEmpty())
                PageWrap(PageStatus.ONE_PAGE_EMPTY, mPage, null, followCount, likeCount, commentCount)
            else
                PageWrap((if (mPage >= (data.last_page ?: 0)) PageStatus.SUCCEED_NO_MORE_DATA else PageStatus.SUCCEED), mPage, dataList, followCount, likeCount, commentCount)
                    .also { mPage++ }
        }
    }.catch {
        // A failure leaves mPage unchanged, so the next call retries the same page.
        emit(PageWrap(PageStatus.FAIL, mPage))
    }
}

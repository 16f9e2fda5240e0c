/*
 * Serves the play detail screen with paged channel loading, publisher following and view counting,
 * each launched in viewModelScope against a VideoPageRepository. Results come back through
 * LiveData: mVideoPage and mPageErrorState for paging, followed and mMsg for following. Callers
 * set tvClassId or mMatrixId before calling loadChannel or followMatrix. Statistic use case calls
 * are delegated to a VideoStatisticUseCase instance.
 */
package com.ixnevex.fc.component.home.ui.play

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixnevex.fc.component.core.app.BaseViewModel
import com.ixnevex.fc.component.core.network.TResult
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.home.pojo.Page
import com.ixnevex.fc.component.home.pojo.VideoItem
import com.ixnevex.fc.component.home.repository.VideoPageRepository
import com.ixnevex.fc.component.home.usecase.IVideoStatisticUseCase
import com.ixnevex.fc.component.home.usecase.VideoStatisticUseCase
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class PlayDetailViewModel(application: Application) : BaseViewModel(application),
    IVideoStatisticUseCase by VideoStatisticUseCase() {

    private val mRepository = VideoPageRepository()
    /**
     * This is the next page to request, starting at 1. It only advances once a page arrives, so a
     * failed load retries the same page.
     */
    private var mPage = 1
    val mVideoPage = MutableLiveData<Page<VideoItem>>()
    val mPageErrorState = MutableLiveData<Int>()
    val mMsg = MutableLiveData<String>()
    val followed = MutableLiveData<Boolean?>()
    var tvClassId: Long? = null
    var mMatrixId: Long = 0

    fun loadChannel() {
        viewModelScope.launch {
            when (val result = mRepository.tvList(mPage, PAGE_SIZE, tvClassId)) {
                is TResult.Success -> {
                    val page = result.data
                    // A success without data counts as an error. With mPage 1 it gives
                    // STATE_PAGE_FIRST_ERROR. After one loaded page (mPage 2) it gives
                    // STATE_PAGE_LOAD_MORE_ERROR.
                    if (page == null) {
                        if (mPage == 1) {
                            mPageErrorState.value = STATE_PAGE_FIRST_ERROR
                        } else {
                            mPageErrorState.value = STATE_PAGE_LOAD_MORE_ERROR
                        }
                    } else {
                        mPage++
                        mVideoPage.value = page
                    }
                }
                else -> {
                    if (mPage == 1) {
                        mPageErrorState.value = STATE_PAGE_FIRST_ERROR
                    } else {
                        mPageErrorState.value = STATE_PAGE_LOAD_MORE_ERROR
                    }
                }
            }
        }
    }

    fun followMatrix() {
        // A matrix id of 0 means no publisher, so no request is sent and no message is posted.
        if (mMatrixId == 0L) return
        viewModelScope.launch {
            // This may be null when no user is stored, and it is passed on unchanged.
            val userId = getUserId()

            when (val result = mRepository.followMatrix(userId, mMatrixId)) {
                is TResult.Success -> {
                    followed.value = true
                    mMsg.value = "关注成功"
                }
                else -> {
                    mMsg.value = "关注失败"
                }
            }
        }
    }

    fun incVideoScan(videoId: Long?) {
        viewModelScope.launch {
            // Emitted values are ignored: collect only drives the flow, and catch prints errors
            // instead of letting them reach the coroutine.
            mRepository.incVideoScan(getUserId(), videoId)
                .onEach {
                }
                .catch { it.printStackTrace() }
                .collect()
        }
    }

    private fun getUserId(): String? {
        val user = LibUserManager.getUser(getApplication<Application>().applicationContext)
        return user?.memberId
    }

    companion object {
        const val PAGE_SIZE = 10
        const val STATE_PAGE_FIRST_ERROR = 1
        /**
         * The values 1 and 2 are separate bits, so the two states never compare equal.
         */
        const val STATE_PAGE_LOAD_MORE_ERROR = 1 shl 1
    }
}

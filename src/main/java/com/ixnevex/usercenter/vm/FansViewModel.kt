/*
 * Loads pages of the fans list or the followed list for the current user's matrix.
 * getFansFollowedList first resolves the matrixId from the user-info request and caches it. If no
 * matrixId is found, it reports a first-page or load-more failure. Otherwise it fetches the page
 * chosen by type, using the inherited mPage, and passes the response to handlePageList.
 */
package com.ixnevex.usercenter.vm

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.ixnevex.fc.component.core.network.TResult
import com.ixnevex.usercenter.pojo.SimpleUser
import com.ixnevex.usercenter.pojo.UserInfo
import com.ixnevex.usercenter.repository.UserCenterRepository
import com.ixnevex.usercenter.utils.ServerConfig
import kotlinx.coroutines.launch

class FansViewModel(application: Application) :
    PageListViewModel<SimpleUser>(application) {
    private val mRepository =
        UserCenterRepository()

    /**
     * matrixId
     */
    internal var mMatrixId :Long?= null

    /**
     * 获取粉丝关注列表
     */
    fun getFansFollowedList(type:Int?){
        viewModelScope.launch {
            //获取matrixId
            if (mMatrixId == null) {
                val userId = ServerConfig.getUserId(getApplication())
                val result = mRepository.getUserInfo(userId)
                val userInfo = if (result is TResult.Success<*>) {
                    result.data as? UserInfo
                } else {
                    null
                }
                mMatrixId = userInfo?.matrixId
            }
            // With mPage 1 the failure is ONE_PAGE_FAIL; with mPage 3 it is MORE_FAIL.
            if (mMatrixId == null) {
                if (mPage == 1) {
                    pageListStatus.value = PageStatus.ONE_PAGE_FAIL
                } else {
                    pageListStatus.value = PageStatus.MORE_FAIL
                }
                return@launch
            }
            // Any type other than TYPE_FANS, including null and TYPE_ATTENTION, loads the followed
            // list.
            val response = if (type == TYPE_FANS) {
                mRepository.getFansList(mMatrixId, mPage, PAGE_SIZE)
            } else {
                mRepository.followedList(mMatrixId, mPage, PAGE_SIZE)
            }
            handlePageList(response)
        }
    }

    companion object{
        /**
         * 粉丝列表
         */
        const val TYPE_FANS = 1

        /**
         * 关注列表
         */
        const val TYPE_ATTENTION = 2

        /**
         * Number of items requested per page.
         */
        private const val PAGE_SIZE = 10
    }
}

/*
 * Loads a user's profile and video list, follows a matrix and totals message counts for a
 * user-center screen. Each method except messageCount starts a repository call in viewModelScope
 * and posts the result to a LiveData field instead of returning it, so observers read launchPojo,
 * launchList, onSucc, error or msg. getUserInfo also copies a returned name and logo into the
 * locally stored LibUser before publishing. UserUseCase members are forwarded to a UserUseCaseImp
 * built from the application context.
 */
package com.ixnevex.usercenter.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixnevex.fc.component.core.app.BaseViewModel
import com.ixnevex.fc.component.core.network.NetDataUtil
import com.ixnevex.fc.component.core.network.TResult
import com.ixnevex.fc.component.core.user.LibUser
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.usercenter.pojo.BasePageData
import com.ixnevex.usercenter.pojo.UserInfo
import com.ixnevex.usercenter.pojo.VideoItems
import com.ixnevex.usercenter.repository.MessageRepository
import com.ixnevex.usercenter.repository.UserCenterRepository
import com.ixnevex.usercenter.usecase.UserUseCase
import com.ixnevex.usercenter.usecase.UserUseCaseImp
import com.ixnevex.usercenter.utils.ServerConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class UserCenterViewModel(application: Application) : BaseViewModel(application) ,UserUseCase by UserUseCaseImp(application.applicationContext){

    private val mMsgRepository = MessageRepository()
    private val mRepository = UserCenterRepository()

    /**
     * Set only by followMatrix failures; getUserInfo and getVideoList report failures through msg
     * instead.
     */
    var error = MutableLiveData<String>()

    var onSucc = MutableLiveData<String>()

    val msg = MutableLiveData<String>()

    val launchPojo = MutableLiveData<UserInfo>()
    val launchList = MutableLiveData<BasePageData<VideoItems>>()

    /**
     * 个人详细信息
     */
    fun getUserInfo() {
        // Assigning value directly is allowed because viewModelScope runs on the main thread.
        viewModelScope.launch {
            when (val m =
                mRepository.getUserInfo(ServerConfig.getUserId(getApplication()))) {
                is TResult.Success -> {
                    val context: Application = getApplication()
                    val user: LibUser? = LibUserManager.getUser(context)
                    // The stored user is saved at most once, and only when the response carried a
                    // name or a logo, so a reply with neither writes nothing.
                    var isUpdated = false
                    if (user != null) {
                        if (m.data?.matrixName != null) {
                            user.nickName = m.data?.matrixName
                            isUpdated = true
                        }

                        if (m.data?.matrixLogo != null) {
                            user.portrait = m.data?.matrixLogo
                            isUpdated = true
                        }

                        if (isUpdated) {
                            LibUserManager.update(context, user)
                        }
                    }

                    // Published even when no local user exists, so the screen still gets the
                    // server profile.
                    launchPojo.value = m.data
                }
                is TResult.Error -> {
                    msg.value = NetDataUtil.getMessage(m)
                }
            }
        }
    }

    /**
     * 获取视频列表
     */
    fun getVideoList(matrixId: Long?, type: String?, page: Int, per_page: Int) {
        viewModelScope.launch {
            when (val m = mRepository.getVideoList(matrixId, type, page, per_page)) {
                is TResult.Success -> {
                    launchList.value = m.data
                }
                is TResult.Error -> {
                    msg.value = NetDataUtil.getMessage(m)
                }
            }
        }
    }

    //  关注号
    fun followMatrix(matrixId: Long?, memberId: String?) {
        viewModelScope.launch {
            // Null arguments are replaced by 0L and an empty string before the request is sent.
            when (val m =
                mRepository.followMatrix(matrixId ?: 0L, memberId ?: "")) {
                is TResult.Success -> {
                    onSucc.value = "关注成功"
                }
                is TResult.Error -> {
                    error.value = NetDataUtil.getMessage(m)
                }
            }
        }
    }

    /**
     * Each emission becomes follow plus like plus comment counts, with a missing count taken as 0;
     * for example 3, null and 2 give 5.
     */
    fun messageCount(): Flow<Int> {
        return mMsgRepository.messageList(null, 1, 2)
            .map {
                (it.followCount ?: 0) + (it.likeCount ?: 0) + (it.commentCount ?: 0)
            }
    }


}

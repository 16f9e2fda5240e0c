/*
 * Runs search, like and follow requests through one SearchRepository inside viewModelScope
 * coroutines and publishes each outcome on a LiveData field. Video and user searches post page
 * data to launchVideos or launchUser and failure messages to onFail. Like and follow post fixed
 * success text to onSucc and failure messages to error. Before the user search runs, getUesrInfo
 * tries to fill myMatrixId from the current member's own record.
 */
package com.ixnevex.brtvlist.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixnevex.brtvlist.pojo.BasePageData
import com.ixnevex.brtvlist.pojo.UserInfo
import com.ixnevex.brtvlist.pojo.VideoItems
import com.ixnevex.brtvlist.repository.SearchRepository
import com.ixnevex.fc.component.core.LibServerConfig
import com.ixnevex.fc.component.core.app.BaseViewModel
import com.ixnevex.fc.component.core.network.NetDataUtil
import com.ixnevex.fc.component.core.network.TResult
import com.ixnevex.fc.component.core.user.LibUserManager
import kotlinx.coroutines.launch
import java.util.HashMap

class SearchViewModel(application: Application) : BaseViewModel(application) {

    private val mRepository = SearchRepository()
    var error = MutableLiveData<String>()
    var onSucc = MutableLiveData<String>()
    var onFail = MutableLiveData<String>()
    var launchVideos = MutableLiveData<BasePageData<VideoItems>>()
    var launchUser = MutableLiveData<BasePageData<UserInfo>>()
    /**
     * Stays null when there is no stored user or memberId, the lookup fails, or the record has no
     * matrixId, so the next user search tries the lookup again.
     */
    var myMatrixId: Int? = null

    /**
     * 搜索列表
     */
    fun getVideoItems(type: Int, page: Int, pageSize: Int, key: String?) {
        viewModelScope.launch {
            val result = mRepository.getVideoList(type, page, pageSize, key)
            if (result is TResult.Success) {
                // viewModelScope runs on the main dispatcher, so assigning value directly is
                // allowed here.
                launchVideos.value = result.data
            } else if (result is TResult.Error) {
                onFail.value = NetDataUtil.getMessage(result)
            }
        }
    }

    /**
     * 搜索用户
     */
    fun getUesrInfo(keyword: String?, page: Int, pageSize: Int) {
        viewModelScope.launch {
            if (myMatrixId == null) {
                val user = LibUserManager.getUser(getApplication())
                user?.memberId?.let {
                    // An error from this lookup is ignored and does not stop the user search
                    // below.
                    when (val result = mRepository.getMyUserInfo(it)) {
                        is TResult.Error -> {

                        }
                        is TResult.Success -> {
                            myMatrixId = result.data?.matrixId
                        }
                    }
                }
            }
            // Runs only after the suspended lookup above has finished, whether or not it
            // succeeded.
            val result = mRepository.getUserInfo(keyword, page, pageSize)
            if (result is TResult.Success) {
                launchUser.value = result.data
            } else if (result is TResult.Error) {
                onFail.value = NetDataUtil.getMessage(result)
            }
        }
    }

    /**
     * 点赞
     */
    fun addLike(id: Long) {
        viewModelScope.launch {
            val hashMap: HashMap<String, String> = HashMap()
            // The request map carries the configured base URL under the "domain" key.
            hashMap["domain"] = LibServerConfig.BASE_URL
            val result = mRepository.addLike(hashMap, id)
            if (result is TResult.Success) {
                onSucc.value = "点赞成功"
            } else if (result is TResult.Error) {
                error.value = NetDataUtil.getMessage(result)
            }
        }
    }

    /**
     * 关注
     * @param matrixId 号主id
     * @param memberId 用户id
     */
    fun followMatrix(matrixId: Long?, memberId: String) {
        viewModelScope.launch {
            val result = mRepository.followMatrix(matrixId, memberId)
            if (result is TResult.Success) {
                // Like and follow share onSucc and error, so an observer tells them apart only by
                // the message text.
                onSucc.value = "关注成功"
            } else if (result is TResult.Error) {
                error.value = NetDataUtil.getMessage(result)
            }
        }
    }

}

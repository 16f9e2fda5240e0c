/*
 * Backs a live item's detail screen by loading recommendations, likes, follow status and star
 * state, and publishing each outcome through LiveData fields. Callers set mLiveId or mMatrixId
 * first, because the action methods read those fields when they run. Each request runs in
 * viewModelScope and returns a TResult: a success fills the matching data field, and an error goes
 * to onError or mMsg. addStar and deleteStar do not collect anything themselves and hand their
 * Flow to the caller.
 */
package com.ixnevex.fc.component.home.ui

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixnevex.fc.component.core.app.BaseViewModel
import com.ixnevex.fc.component.core.network.NetDataUtil
import com.ixnevex.fc.component.core.network.TResult
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.home.pojo.LiveResp
import com.ixnevex.fc.component.home.pojo.Page
import com.ixnevex.fc.component.home.pojo.StarMsg
import com.ixnevex.fc.component.home.repository.IntroductRepository
import com.ixnevex.fc.component.home.repository.VideoPageRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class IntroductViewMolde(application: Application) : BaseViewModel(application) {

    private val mRepository = IntroductRepository()
    private val foloowRepository = VideoPageRepository()
    val launchRecomments: MutableLiveData<Page<LiveResp>> = MutableLiveData<Page<LiveResp>>()
    val onError: MutableLiveData<String> = MutableLiveData<String>()
    val onSuccess: MutableLiveData<String> = MutableLiveData<String>()
    val listAddSucc: MutableLiveData<Long> = MutableLiveData<Long>()
    /**
     * Starts at 0, which followMatrix treats as "no matrix set".
     */
    var mMatrixId: Long? = 0
    val followed = MutableLiveData<Boolean>()
    val mMsg = MutableLiveData<String>()
    val startMsg = MutableLiveData<StarMsg>()

    fun getRecomments(ids: String) {
        viewModelScope.launch {
            val result = mRepository.getRecommentList(ids)
            // Only a Success publishes the page. The second when below handles only Error, so any
            // other result type changes nothing.
            when (result) {
                is TResult.Success -> launchRecomments.value = result.data
                else -> {}
            }
            when (result) {
                is TResult.Error -> onError.value = NetDataUtil.getMessage(result)
                else -> {}
            }
        }
    }

    /**
     * Shared by addLike, addStar, deleteStar and getStarMsg. A null value becomes 0 in addLike, is
     * passed through unchanged to addStar and deleteStar, and makes getStarMsg skip the request.
     */
    var mLiveId: Long? = 0

    fun addLike(isList: Boolean) {
        viewModelScope.launch {
            val result = mRepository.addLike(this@IntroductViewMolde.mLiveId ?: 0)
            when (result) {
                is TResult.Success -> {
                    // List callers get the liked id through listAddSucc, while other callers get a
                    // fixed text message through onSuccess.
                    if (isList) {
                        listAddSucc.value = mLiveId
                    } else {
                        onSuccess.value = "点赞成功"
                    }
                }
                else -> {}
            }
            when (result) {
                is TResult.Error -> onError.value = NetDataUtil.getMessage(result)
                else -> {}
            }
        }
    }

    fun followMatrix() {
        // only an id of 0 is skipped; a null id is still sent
        if (mMatrixId != 0L)
            viewModelScope.launch {
                // Any non-Success result, Error included, only posts a fixed failure text to mMsg,
                // never to onError.
                val job = foloowRepository.followMatrix(getUserId(), mMatrixId)
                when (job) {
                    is TResult.Success -> followed.value = true
                    else -> mMsg.value = "关注失败"
                }
            }
    }

    private fun getUserId(): String? {
        // Returns null when LibUserManager has no stored user, and that null is then sent to
        // followMatrix.
        return LibUserManager.getUser(getApplication<Application>().applicationContext)?.memberId
    }

    fun addStar(): Flow<Any?> {
        return mRepository.addStar(mLiveId)
    }

    fun deleteStar(): Flow<Any?> {
        return mRepository.deleteStar(mLiveId)
    }

    fun getStarMsg() {
        val context = getApplication<Application>().applicationContext
        // When logged out the method returns without a request, so startMsg keeps its previous
        // value.
        if (!LibUserManager.isLogin(context)) {
            return
        }
        // The id is captured here, so a later change to mLiveId does not affect a request already
        // launched.
        mLiveId?.let {
            viewModelScope.launch {
                when (val ret = mRepository.getStarMsg(it)) {
                    is TResult.Success -> startMsg.value = ret.data
                    is TResult.Error -> mMsg.value = NetDataUtil.getMessage(ret)
                    else -> {}
                }
            }
        }
    }
}

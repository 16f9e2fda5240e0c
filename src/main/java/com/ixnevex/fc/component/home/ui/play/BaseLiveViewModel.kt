/*
 * Loads one live session's detail for mLiveId and then makes a second request for that session's
 * matrix info, publishing each result through LiveData. liveDetail must finish before followMatrix
 * can do anything, because it is the only place mMatrixId is set. A failed detail load posts
 * STATE_LIVE_DETAIL_ERROR to mLiveErrorState, and a follow attempt always posts a message to mMsg.
 */
package com.ixnevex.fc.component.home.ui.play

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixnevex.fc.component.core.app.BaseViewModel
import com.ixnevex.fc.component.core.network.TResult
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.home.pojo.LiveDetail
import com.ixnevex.fc.component.home.pojo.LiverInfo
import com.ixnevex.fc.component.home.repository.VideoPageRepository
import kotlinx.coroutines.launch

open class BaseLiveViewModel(application: Application) : BaseViewModel(application) {
    private val mRepository = VideoPageRepository()
    val mLiveDetail = MutableLiveData<LiveDetail>()
    val mLiveErrorState = MutableLiveData<Int>()
    val mMsg = MutableLiveData<String>()
    val followed = MutableLiveData<Boolean>()
    val mOnMatrixInfo = MutableLiveData<LiverInfo>()

    /**
     * Stays 0 until a detail loads; followMatrix and getMatrixInfo both skip their requests while
     * it is 0.
     */
    private var mMatrixId: Long = 0

    /**
     * The caller must set this before calling liveDetail, because it is the id sent in the
     * request.
     */
    var mLiveId: Long = 0

    var mCurrentLiveStatus: Int? = null

    companion object {

        const val STATE_LIVE_DETAIL_ERROR = 0x3

    }

    fun liveDetail() {
        viewModelScope.launch {
            // A non-Success result and a Success with null data both lead to the error branch.
            val detail = (mRepository.liveDetail(mLiveId) as? TResult.Success)?.data
            if (detail != null) {
                mCurrentLiveStatus = detail.status
                mLiveDetail.value = detail
                // A null matrixId is stored as 0, so getMatrixInfo returns without making a
                // request.
                mMatrixId = detail.matrixId ?: 0L
                getMatrixInfo(mMatrixId)
            } else {
                mLiveErrorState.value = STATE_LIVE_DETAIL_ERROR
            }
        }
    }

    fun followMatrix(){
        if(mMatrixId == 0L) return
        viewModelScope.launch {
            // The user id may be null when no user is stored, and it is passed on as it is.
            if(mRepository.followMatrix(getUserId(),mMatrixId) is TResult.Success){
                followed.value = true
                mMsg.value = "关注成功"
            }else{
                mMsg.value = "关注失败"
            }
        }
    }

  private fun getUserId():String?{
      val user = LibUserManager.getUser(getApplication<Application>().applicationContext)
      return user?.memberId;
  }

    fun getMatrixInfo(matrixId:Long){
        if(matrixId == 0L) return
        viewModelScope.launch {
            // On failure mOnMatrixInfo keeps its old value and no error is posted.
            val liverInfo = (mRepository.getMatrixInfo(matrixId) as? TResult.Success)?.data
            if(liverInfo != null){
                mOnMatrixInfo.value = liverInfo;
            }
        }
    }
}

/*
 * Toggles whether the signed-in member follows another user's matrix and reports the outcome.
 * followAndCancel reads the user's followed flag and routes to a follow or a cancel request. Each
 * request runs in viewModelScope, resolves the current member through LibUserManager and calls
 * UserCenterRepository. On success it flips followed on the passed SimpleUser and posts that user
 * to followSimpleUser; an Error result only shows a toast with the message from NetDataUtil.
 */
package com.ixnevex.usercenter.vm

import android.app.Application
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixnevex.fc.component.core.app.BaseViewModel
import com.ixnevex.fc.component.core.network.NetDataUtil
import com.ixnevex.fc.component.core.network.TResult
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.usercenter.pojo.SimpleUser
import com.ixnevex.usercenter.repository.UserCenterRepository
import kotlinx.coroutines.launch

class AttentionFansViewModel(application: Application) :
    BaseViewModel(application) {
    private val mRepository =
        UserCenterRepository()

    //user whose follow state changed

    val followSimpleUser = MutableLiveData<SimpleUser>()
    /**
     * 点击关注、取消关注
     */
    fun followAndCancel(simpleUser: SimpleUser){
        // A null followed counts as 0, so null or 0 sends a follow request and any positive value,
        // e.g. 1, sends a cancel.
        if(simpleUser.followed?:0 > 0){
            cancelFollowMatrix(simpleUser)
        }else{
            followMatrix(simpleUser)
        }
    }

    /**
     * follow by matrixId
     */
    private fun followMatrix(simpleUser: SimpleUser){
        // Without a matrixId nothing is sent and no toast is shown.
        val followMatrixId = simpleUser.matrixId ?:return
        viewModelScope.launch {
            // If no user is stored or it has no memberId, the coroutine ends silently with no
            // toast and no LiveData update.
            val user = LibUserManager.getUser(getApplication()) ?: return@launch
            val memberId = user.memberId ?: return@launch
            val result = mRepository.followMatrix(followMatrixId, memberId)
            if (result is TResult.Success<*>) {
                toast("关注成功")
                // The same SimpleUser instance is changed and then posted, so observers holding it
                // see the new flag.
                simpleUser.followed = 1
                followSimpleUser.value = simpleUser
            } else if (result is TResult.Error) {
                toast(NetDataUtil.getMessage(result))
            }
        }
    }
    /**
     * cancel follow by matrixId
     */
    private fun cancelFollowMatrix(simpleUser: SimpleUser){
        val followMatrixId = simpleUser.matrixId ?:return
        viewModelScope.launch {
            val user = LibUserManager.getUser(getApplication()) ?: return@launch
            val memberId = user.memberId ?: return@launch
            val result = mRepository.cancelFollowMatrix(followMatrixId, memberId)
            if (result is TResult.Success<*>) {
                simpleUser.followed = 0
                followSimpleUser.value = simpleUser
                toast("取消关注成功")
            } else if (result is TResult.Error) {
                toast(NetDataUtil.getMessage(result))
            }
        }
    }

    /**
     * A null message still shows a toast, with empty text.
     */
    private fun toast(msg:String?){
        Toast.makeText(getApplication(),msg?:"",Toast.LENGTH_SHORT).show()
    }



}

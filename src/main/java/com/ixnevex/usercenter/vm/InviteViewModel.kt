/*
 * Fetches the invite information on each call to getInviteCode and publishes the result through
 * inviteInfo.
 */
package com.ixnevex.usercenter.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixnevex.fc.component.core.app.BaseViewModel
import com.ixnevex.fc.component.core.network.TResult
import com.ixnevex.usercenter.pojo.InviteInfo
import com.ixnevex.usercenter.repository.UserCenterRepository
import kotlinx.coroutines.launch

class InviteViewModel(application: Application) : BaseViewModel(application) {
    private val mUserCenterRepository =
        UserCenterRepository()

    //inviteCode
    val inviteInfo = MutableLiveData<InviteInfo>()

    /**
     * 获取邀请码
     */
   fun getInviteCode(){
       viewModelScope.launch {
           val result = mUserCenterRepository.getInviteCode()
           // A non-success result, or success data that is not an InviteInfo, posts null, so
           // observers must treat null as a failed load.
           inviteInfo.value = if (result is TResult.Success<*>) {
               result.data as? InviteInfo
           } else {
               null
           }
       }
   }
}

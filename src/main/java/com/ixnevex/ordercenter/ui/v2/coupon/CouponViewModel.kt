/*
 * Fetches the current user's info inside viewModelScope on each queryUserCoupon call, then posts
 * the data to user on success or an error message to msg on failure.
 */
package com.ixnevex.ordercenter.ui.v2.coupon

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixnevex.fc.component.core.app.BaseViewModel
import com.ixnevex.fc.component.core.network.NetDataUtil
import com.ixnevex.fc.component.core.network.TResult
import com.ixnevex.ordercenter.pojo.TmUserInfo
import com.ixnevex.ordercenter.repository.UserRepository
import kotlinx.coroutines.launch

class CouponViewModel(application: Application) : BaseViewModel(application) {

    private val mUserRepository = UserRepository()

    /**
     * Neither field is cleared when a later call fails, so observers keep the last user they
     * received while msg gets the error text.
     */
    val user = MutableLiveData<TmUserInfo>()
    val msg = MutableLiveData<String>()

    fun queryUserCoupon() {
        viewModelScope.launch {
            val result = mUserRepository.getTmUserInfo()
            if (result is TResult.Success) {
                user.value = result.data
            }else if(result is TResult.Error){
                msg.value = NetDataUtil.getMessage(result)
            }
        }
    }
}

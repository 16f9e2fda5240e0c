/*
 * Holds the create-order screen's state as LiveData and fills it from CreateRepository and
 * UserRepository inside viewModelScope, so the coroutines are cancelled when the view model is
 * cleared. Each query writes either its data field or, on TResult.Error, a message into msg.
 * saveOrder also reports its outcome through publishRes.
 */
package com.ixnevex.ordercenter.ui.v2.create

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixnevex.fc.component.core.app.BaseViewModel
import com.ixnevex.fc.component.core.network.NetDataUtil
import com.ixnevex.fc.component.core.network.TResult
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.ordercenter.pojo.CategoryData
import com.ixnevex.ordercenter.pojo.TmUserInfo
import com.ixnevex.ordercenter.repository.CreateRepository
import com.ixnevex.ordercenter.repository.UserRepository
import kotlinx.coroutines.launch

class CreateOrderViewModel(application: Application) : BaseViewModel(application) {
    private val mRepository = CreateRepository()
    private val mUserRepository = UserRepository()

    val deadlineList = MutableLiveData<List<CategoryData>>()
    val user = MutableLiveData<TmUserInfo>()
    val msg = MutableLiveData<String>()
    val publishRes = MutableLiveData<Boolean>()

    fun queryTermList() {
        viewModelScope.launch {
            when (val res = mRepository.getTermList()) {
                is TResult.Success -> {
                    deadlineList.value = res.data
                }
                is TResult.Error -> {
                    msg.value = NetDataUtil.getMessage(res)
                }
            }
        }
    }

    fun queryUserInfo() {
        viewModelScope.launch {
            when (val res = mUserRepository.getTmUserInfo()) {
                is TResult.Success -> {
                    user.value = res.data
                }
                is TResult.Error -> {
                    msg.value = NetDataUtil.getMessage(res)
                }
            }
        }
    }

    fun saveOrder(title: String, desc: String?, timeId: Int, reward: Int) {
        viewModelScope.launch {
            // Uses the member id of the user stored by LibUserManager, or an empty string when
            // none is stored.
            val memberId = LibUserManager.getUser(getApplication<Application>())?.memberId ?: ""
            val res =
                mRepository.saveOrder(memberId, title, desc, timeId, null, reward.toString(), null)
            when (res) {
                is TResult.Error -> {
                    msg.value = NetDataUtil.getMessage(res)
                }
                else -> {
                    msg.value = "发布成功"
                }
            }
            // This is set after msg, so the toast is posted before the activity reacts. The value
            // is true only for Success, and the activity navigates away only when it is true.
            publishRes.value = res is TResult.Success
        }
    }
}

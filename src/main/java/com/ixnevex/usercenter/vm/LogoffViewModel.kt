/*
 * Loads the account-cancellation article and sends the logoff request, each in viewModelScope.
 * Results go out through LiveData for the UI to observe, and the two calls do not depend on each
 * other's order.
 */
package com.ixnevex.usercenter.vm

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.ixnevex.fc.component.core.app.BaseViewModel
import com.ixnevex.fc.component.core.network.TResult
import com.ixnevex.usercenter.pojo.WebData
import com.ixnevex.usercenter.repository.SettingRepository
import com.ixnevex.usercenter.repository.UserCenterRepository

import kotlinx.coroutines.launch

class LogoffViewModel(application: Application) : BaseViewModel(application) {

    private val mRepository = SettingRepository()
    private val mUserRepository = UserCenterRepository()

    val cancelArticle = MutableLiveData<WebData>()

    fun loadCancelArticle() {
        viewModelScope.launch {
            mRepository.getCancelArticle().also {
                // Any result that is not a success posts null, so observers must handle a missing
                // article.
                cancelArticle.value = (it as? TResult.Success)?.data
            }
        }
    }

    val logoffRes = MutableLiveData<Boolean>()

    fun logoff() {
        viewModelScope.launch {
            mUserRepository.logoff().also {
                // Posts false for every non-success result, with no detail about why it failed.
                logoffRes.value = it is TResult.Success
            }
        }
    }
}

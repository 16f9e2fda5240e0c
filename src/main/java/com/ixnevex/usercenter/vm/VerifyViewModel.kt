/*
 * Drives the phone verification and binding screens. Each method launches a coroutine in
 * viewModelScope, calls LoginRepository, and posts a Boolean outcome to its own LiveData for the
 * screen to observe. The code-sending and code-checking calls read the mobile number stored for
 * the current user, and they report false without any request when that number is null or empty.
 * bindMobile works on the number it is given, and on failure it also posts an error message. The
 * methods share only the repository and can be called in any order.
 */
package com.ixnevex.usercenter.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixnevex.fc.component.core.app.BaseViewModel
import com.ixnevex.fc.component.core.network.NetDataUtil
import com.ixnevex.fc.component.core.network.TResult
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.usercenter.repository.LoginRepository
import kotlinx.coroutines.launch

class VerifyViewModel(application: Application) :
    BaseViewModel(application) {

    private val mRepository = LoginRepository()

    /*验证手机号获验证码结果*/
    val mSmsCodeRes = MutableLiveData<Boolean>()
    /*绑定手机号时获验证码结果*/
    val mSmsBindCodeRes = MutableLiveData<Boolean>()
    /*校验验证码结果*/
    val mCheckCodeRes = MutableLiveData<Boolean>()
    /*绑定手机号结果*/
    val mBindRes = MutableLiveData<Boolean>()
    /**
     * Only bindMobile sets this, and only on failure, with text taken from the error result; the
     * other methods report failures without a message.
     */
    val mMsgRes = MutableLiveData<String>()

    /**
     * Sends a code, request type 1, to the stored mobile. The result is true only for
     * TResult.Success, so any error result also gives false.
     */
    fun getValidateSmsCode() {
        viewModelScope.launch {
            val user = LibUserManager.getUser(getApplication<Application>().applicationContext)
            val mobile = user?.mobile
            if (mobile.isNullOrEmpty()) {
                mSmsCodeRes.value = false
            } else {
                mSmsCodeRes.value =
                    mRepository.getValidateCode(mobile, 1) is TResult.Success
            }
        }
    }

    fun getBindSmsCode(mobile: String?) {
        viewModelScope.launch {
            // The code goes to the new number that the user is binding.
            if (mobile.isNullOrEmpty()) {
                mSmsBindCodeRes.value = false
            } else {
                // Sends the same request, type 1, as getValidateSmsCode; only the number and the
                // LiveData differ.
                mSmsBindCodeRes.value =
                    mRepository.getValidateCode(mobile, 1) is TResult.Success
            }
        }
    }

    /**
     * Checks the code the user typed against the stored mobile. It keeps the same null-or-empty
     * rule as getValidateSmsCode, so a missing number gives false without calling the repository.
     */
    fun checkSmsCode(code: String) {
        viewModelScope.launch {
            val user = LibUserManager.getUser(getApplication<Application>().applicationContext)
            val mobile = user?.mobile
            if (mobile.isNullOrEmpty()) {
                mCheckCodeRes.value = false
            } else {
                mCheckCodeRes.value =
                    mRepository.checkSmsCode(mobile, code) is TResult.Success
            }
        }
    }

    /**
     * Unlike the other methods, this one does not check the number for empty before the request.
     */
    fun bindMobile(mobile: String, code: String) {
        viewModelScope.launch {
            when (val res = mRepository.bindMobile(mobile, code)) {
                is TResult.Success -> {
                    //绑定成功
                    mBindRes.value = true
                }
                else -> {
                    // The failure flag is posted before the message, so an observer of mBindRes
                    // sees false first.
                    mBindRes.value = false
                    mMsgRes.value = NetDataUtil.getMessage(res as TResult.Error)
                }
            }
        }
    }
}

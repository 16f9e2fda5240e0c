/*
 * Drives the sign-in screen by running validation-code and registration requests through
 * LoginRepository in viewModelScope and pushing the results into LiveData fields that the view
 * observes. A successful code request starts a 60-second countdown that publishes the remaining
 * seconds to downTime. A failed request posts its error text to msg and sets downTime to 0.
 * Registration reports its outcome through signInRes, and on failure the same error text also goes
 * to signTips. The timer is cancelled in onCleared.
 */
package com.ixnevex.usercenter.vm

import android.app.Application
import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixnevex.fc.component.core.app.BaseViewModel
import com.ixnevex.fc.component.core.network.NetDataUtil
import com.ixnevex.fc.component.core.network.TResult
import com.ixnevex.usercenter.repository.LoginRepository
import kotlinx.coroutines.launch

/**
 * description  : 登录相关viewmodel
 */
class SignInViewModel(application: Application) : BaseViewModel(application) {
    val msg = MutableLiveData<String>()
    val downTime = MutableLiveData<Int>()
    val signInRes = MutableLiveData<Boolean>()
    val signTips = MutableLiveData<String>()

    private val mLoginRepository = LoginRepository()

    /**
     * 1.获取验证码接口
     * @param mobile 手机号
     */
    internal fun getValidateCode(mobile: String) {
        viewModelScope.launch {
            when (val result = mLoginRepository.getValidateCode(mobile, 1)) {
                is TResult.Success -> {
                    //成功
                    startDownTimer()
                }
                is TResult.Error -> {
                    //失败
                    msg.value = NetDataUtil.getMessage(result)
                    // This is the same value onFinish sets, so a failed request leaves the
                    // countdown in its finished state.
                    downTime.value = 0
                }
            }
        }
    }


    /**
     * 2.注册用户
     * @param mobile 手机号
     * @param smsCode 验证码
     * @param inviteCode 邀请码
     */
    fun register(mobile: String, smsCode: String,inviteCode: String) {
        viewModelScope.launch {
            when (val result = mLoginRepository.register(mobile,  smsCode, inviteCode)) {
                is TResult.Success -> {
                    //成功
                    msg.value = "注册成功,请登录"
                    signInRes.value = true
                }
                is TResult.Error -> {
                    //失败
                    signInRes.value = false
                    val message = NetDataUtil.getMessage(result)
                    msg.value = message
                    signTips.value = message
                }
            }
        }
    }

    /**
     * 验证码倒计时
     */
    private var mCountDownTimer: CountDownTimer? = null

    private fun startDownTimer() {
        // Cancelling any earlier timer means a repeated request restarts from 60 instead of
        // leaving two timers that both write downTime.
        mCountDownTimer?.cancel()
        mCountDownTimer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 42,700 ms left publishes 42.
                downTime.value = (millisUntilFinished / 1000).toInt()
            }

            override fun onFinish() {
                downTime.value = 0
            }
        }
        mCountDownTimer?.start()
    }

    override fun onCleared() {
        // This stops the timer from posting to downTime after the ViewModel is gone.
        mCountDownTimer?.cancel()
        super.onCleared()
    }

}

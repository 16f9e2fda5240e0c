/*
 * Shows NetDataUtil's message for the throwable as a long toast, in the shape of a Flow.catch
 * handler.
 */
package com.ixnevex.usercenter.ui.activity

import com.ixnevex.fc.component.core.network.NetDataUtil
import com.ixnevex.usercenter.utils.UITools
import kotlinx.coroutines.flow.FlowCollector

class ThirdLoginError(private val activity: LoginNewActivity) : suspend (FlowCollector<Unit>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Unit>, it: Throwable) {
        UITools.toastShowLong(activity, NetDataUtil.getMessage(it))
    }
}

/**
 * A non-suspending variant that tells errors apart: error code 204 goes to toBindPhone, and any
 * other error shows the derived message as a long toast.
 */
internal fun LoginNewActivity.thirdLoginError(): ((FlowCollector<Unit>, Throwable) -> Unit) = { _, e ->
    if (NetDataUtil.getErrorCode(e) == 204) {
        // 错误码 204 时跳转绑定手机号
        toBindPhone()
    } else {
        UITools.toastShowLong(this@thirdLoginError, NetDataUtil.getMessage(e))
    }
}

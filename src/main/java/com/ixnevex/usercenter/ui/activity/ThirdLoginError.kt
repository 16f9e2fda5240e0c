package com.ixnevex.usercenter.ui.activity

import com.ixnevex.fc.component.core.network.NetDataUtil
import com.ixnevex.usercenter.utils.UITools
import kotlinx.coroutines.flow.FlowCollector

class ThirdLoginError(private val activity: LoginNewActivity) : suspend (FlowCollector<Unit>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Unit>, it: Throwable) {
        // Shows the network error text as a long toast. The error is not rethrown.
        UITools.toastShowLong(activity, NetDataUtil.getMessage(it))
    }
}

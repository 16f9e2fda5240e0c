/*
 * Shows NetDataUtil's message for the throwable as a long toast. Its signature fits a Flow.catch
 * handler, and it emits nothing.
 */
package com.ixnevex.usercenter.ui.activity

import com.ixnevex.fc.component.core.network.NetDataUtil
import com.ixnevex.usercenter.utils.UITools
import kotlinx.coroutines.flow.FlowCollector

class QuickLoginError(private val activity: LoginNewActivity) : suspend (FlowCollector<Unit>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Unit>, e: Throwable) {
        UITools.toastShowLong(activity, NetDataUtil.getMessage(e))
    }
}

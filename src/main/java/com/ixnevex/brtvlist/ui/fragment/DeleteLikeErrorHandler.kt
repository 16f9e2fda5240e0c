package com.ixnevex.brtvlist.ui.fragment

import com.ixnevex.fc.component.core.network.NetDataUtil
import kotlinx.coroutines.flow.FlowCollector

/**
 * Shows why an unlike of the 8K list failed (not logged in, network, server message).
 */
class DeleteLikeErrorHandler(private val fragment: VideoList8KFragment) :
    suspend (FlowCollector<Any?>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>, cause: Throwable) {
        fragment.toast(NetDataUtil.getMessage(cause) ?: "")
    }
}

package com.ixnevex.brtvlist.ui.fragment

import com.ixnevex.brtvlist.pojo.LikeData
import com.ixnevex.fc.component.core.network.NetDataUtil
import kotlinx.coroutines.flow.FlowCollector

/**
 * Shows why a like of the 8K list failed (not logged in, network, server message).
 */
class AddLikeErrorHandler(private val fragment: VideoList8KFragment) :
    suspend (FlowCollector<LikeData?>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<LikeData?>, cause: Throwable) {
        fragment.toast(NetDataUtil.getMessage(cause) ?: "")
    }
}

/*
 * Turns an error from the comment-send flow into a toast on the play activity, using the text that
 * NetDataUtil.getMessage derives.
 */
package com.ixnevex.fc.component.home.ui.play

import com.ixnevex.fc.component.core.network.NetDataUtil
import com.ixnevex.fc.component.home.pojo.CommentRes

import kotlinx.coroutines.flow.FlowCollector

internal class CommentSendErrorHandler(private val activity: PlayVerticalActivity) {

    /**
     * The parameters match a flow catch block's collector and error; nothing is emitted to the
     * collector.
     */
    suspend operator fun invoke(collector: FlowCollector<CommentRes>, err: Throwable) {
        // 展示错误信息
        val errMsg = NetDataUtil.getMessage(err)
        activity.toast(errMsg)
    }
}

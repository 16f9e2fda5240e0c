/*
 * Shows the text derived from a like-request error as a toast; the collector goes unused and
 * nothing is emitted.
 */
package com.ixnevex.fc.component.home.ui.play

import com.ixnevex.fc.component.core.network.NetDataUtil

import kotlinx.coroutines.flow.FlowCollector

internal class LikeErrorHandler(private val activity: PlayVerticalActivity) {

    suspend operator fun invoke(collector: FlowCollector<*>, e: Throwable) {
        val errorText = NetDataUtil.getMessage(e)
        activity.toast(errorText)
    }

}

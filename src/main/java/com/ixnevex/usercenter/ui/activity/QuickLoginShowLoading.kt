/*
 * Shows the activity's loading dialog; its signature fits a Flow.onStart action.
 */
package com.ixnevex.usercenter.ui.activity

import kotlinx.coroutines.flow.FlowCollector

class QuickLoginShowLoading(private val activity: LoginNewActivity) : suspend (FlowCollector<Unit>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Unit>) {
        activity.mDialogLoading.show()
    }
}

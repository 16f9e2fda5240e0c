/*
 * Shows the activity's loading dialog, with a signature that fits a Flow.onStart action.
 */
package com.ixnevex.usercenter.ui.activity

import kotlinx.coroutines.flow.FlowCollector

class ThirdLoginShowLoading(private val activity: LoginNewActivity) : suspend (FlowCollector<Unit>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Unit>) {
        activity.mDialogLoading.show()
    }
}

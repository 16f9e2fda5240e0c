/*
 * Dismisses the activity's loading dialog. Its signature fits Flow.onCompletion, and it ignores
 * the cause, so the dialog is dismissed whether the cause is null or not.
 */
package com.ixnevex.usercenter.ui.activity

import kotlinx.coroutines.flow.FlowCollector

class QuickLoginDismissLoading(private val activity: LoginNewActivity) : suspend (FlowCollector<Unit>, Throwable?) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Unit>, e: Throwable?) {
        activity.mDialogLoading.dismiss()
    }
}

/*
 * Dismisses the loading dialog whatever the completion cause, just as QuickLoginDismissLoading
 * does.
 */
package com.ixnevex.usercenter.ui.activity

import kotlinx.coroutines.flow.FlowCollector

class ThirdLoginDismissLoading(private val activity: LoginNewActivity) : suspend (FlowCollector<Unit>, Throwable?) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Unit>, e: Throwable?) {
        activity.mDialogLoading.dismiss()
    }
}

/*
 * Builds an onCompletion handler that dismisses the loading dialog and ignores its arguments.
 */
package com.ixnevex.usercenter.ui.activity

import kotlinx.coroutines.flow.FlowCollector

internal fun LoginNewActivity.thirdLoginDone(): ((FlowCollector<Unit>, Throwable?) -> Unit) = { _, _ ->
    mDialogLoading.dismiss()
}

/*
 * Builds an onStart handler that shows the activity's loading dialog.
 */
package com.ixnevex.usercenter.ui.activity

import kotlinx.coroutines.flow.FlowCollector

internal fun LoginNewActivity.thirdLoginStart(): ((FlowCollector<Unit>) -> Unit) = {
    mDialogLoading.show()
}

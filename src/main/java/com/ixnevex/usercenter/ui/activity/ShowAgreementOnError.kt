/*
 * Prints the throwable's stack trace, then always shows the non-cancelable agreement dialog.
 */
package com.ixnevex.usercenter.ui.activity

import com.ixnevex.usercenter.view.AgreementDialog

fun LoginNewActivity.showAgreementOnError(throwable: Throwable) {
    throwable.printStackTrace()
    // The same two callbacks apply: one finishes the activity, the other updates the show time and
    // ticks the checkbox.
    val agreementDialog = AgreementDialog(this, {
        finish()
    },
        {
            mViewModel.updateShowTime()
            mBinding.checkbox.isChecked = true
        })
    agreementDialog.setCancelable(false)
    agreementDialog.show()
}

/*
 * Shows a non-cancelable agreement dialog only when showTime is true, and does nothing otherwise.
 */
package com.ixnevex.usercenter.ui.activity

import com.ixnevex.usercenter.view.AgreementDialog

fun LoginNewActivity.showAgreementIfAccepted(showTime: Boolean) {
    if (showTime) {
        // One callback closes the activity. The other records the show time and ticks the
        // agreement checkbox.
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
}

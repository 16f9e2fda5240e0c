/*
 * Mirrors CodeTextWatcher for the phone field: the login button is enabled only when the trimmed
 * phone has 11 characters and the trimmed code has 6.
 */
package com.ixnevex.usercenter.ui.activity

import android.text.Editable
import android.text.TextWatcher

class PhoneTextWatcher( private val activity: LoginNewActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (s.toString().trim().length == 11) {
            val code = activity.mBinding.editCode.text.toString().trim()
            // For example, an 11-character phone with the code "12345" leaves the button disabled.
            activity.mBinding.btnLogin.isEnabled = code.length == 6
        } else {
            activity.mBinding.btnLogin.isEnabled = false
        }
    }
}

/*
 * Keeps the login button enabled only while the trimmed code has 6 characters and the trimmed
 * phone has 11. PhoneTextWatcher tests the same pair from the phone field, so the button is
 * rechecked whichever field changes.
 */
package com.ixnevex.usercenter.ui.activity

import android.text.Editable
import android.text.TextWatcher
import com.ixnevex.usercenter.utils.UITools

class CodeTextWatcher( private val activity: LoginNewActivity) : TextWatcher{

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val length = s.toString().trim().length
        if (length == 6) {
            val phone = activity.mBinding.editPhone.text.toString().trim()
            activity.mBinding.btnLogin.isEnabled = phone.length == 11
            // Hides the keyboard once the code reaches 6 characters, even if the phone is still
            // incomplete.
            UITools.hideSoftInput(activity.mBinding.editCode)
        } else {
            activity.mBinding.btnLogin.isEnabled = false
        }
    }
}

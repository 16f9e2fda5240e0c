/*
 * Shows the outcome of a payment. succeed chooses the done icon and user_to_video text, or the
 * error icon and user_re_pay text, while intro and endDate are shown as given. Both controls only
 * dismiss, and back or outside touches cannot close it.
 */
package com.ixnevex.usercenter.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.ixnevex.usercenter.R
import com.ixnevex.usercenter.databinding.UserDialogOpenVipSucceedBinding
import com.ixnevex.usercenter.utils.adjust

class OpenVipSucceedDialog constructor(context: Context, private val succeed: Boolean, private val intro: String?, private val endDate: String?) : Dialog(context) {

    private lateinit var binding: UserDialogOpenVipSucceedBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UserDialogOpenVipSucceedBinding.inflate(layoutInflater)
        setContentView(binding.root)
        adjust(25, 25)
        // The back key and touches outside the dialog are ignored, so closing needs imvClose or
        // btnDone.
        setCancelable(false)


        binding.tvIntro.text = intro
        binding.tvDate.text = endDate

        setListener()

        // Only the label and icon differ here; the button's listener dismisses the dialog in both
        // cases.
        if (succeed) {
            binding.btnDone.setText(R.string.user_to_video)
            binding.imv.setImageResource(R.drawable.user_ic_done)
        } else {
            binding.btnDone.setText(R.string.user_re_pay)
            binding.imv.setImageResource(R.drawable.user_ic_error)
        }
    }

    private fun setListener() {
        binding.imvClose.setOnClickListener { dismiss() }

        binding.btnDone.setOnClickListener { dismiss() }
    }
}

/*
 * Shows a title with close and confirm controls. The close control only dismisses; confirm
 * dismisses first and then calls onOpenListener, so the listener runs after the dialog is gone.
 */
package com.ixnevex.usercenter.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.ixnevex.fc.component.core.view.singleClick
import com.ixnevex.usercenter.databinding.UserDialogOpenVipBinding
import com.ixnevex.usercenter.utils.adjust

class OpenVipDialog constructor(context: Context, private val title: String?, val onOpenListener: () -> Unit) : Dialog(context) {

    private lateinit var binding: UserDialogOpenVipBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UserDialogOpenVipBinding.inflate(layoutInflater)
        setContentView(binding.root)
        adjust(25, 25)
        // A null title leaves the text view empty.
        binding.tvTitle.text = title
        binding.imvClose.setOnClickListener { dismiss() }
        binding.tvBtn.singleClick {
            dismiss()
            onOpenListener.invoke()
        }
    }
}

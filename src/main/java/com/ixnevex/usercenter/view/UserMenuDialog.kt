/*
 * Shows a bottom-anchored action sheet with report, follow/unfollow, share and cancel entries, and
 * every entry closes the sheet before acting. Follow hands off to the caller's flowBlock and share
 * opens a ShareDialog with the caller's config callback. Report opens NormalH5Activity, but only
 * after LibUserManager.checkLogin runs on the hosting FragmentActivity. isFlowed only picks the
 * follow label, so a new dialog must be built to show a changed follow state.
 */
package com.ixnevex.usercenter.view

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.core.util.Utils
import com.ixnevex.fc.component.core.view.singleClick
import com.ixnevex.usercenter.R
import com.ixnevex.usercenter.databinding.UserDialogUserMenuBinding
import com.ixnevex.usercenter.ui.activity.NormalH5Activity
import com.ixnevex.usercenter.utils.adjust
import me.bravanex.android.easysocial.base.IPlatformParam
import me.bravanex.android.easysocial.base.Scene

/**
 * 用户菜单弹窗：举报、关注、分享
 */


class UserMenuDialog(
    context: Context,
    private val isFlowed: Boolean,
    private val flowBlock: () -> Unit,
    private val config: (Pair<Scene, IPlatformParam>) -> Unit
) :
    Dialog(context) {
    private lateinit var mBinding: UserDialogUserMenuBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = UserDialogUserMenuBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        this.adjust(0, 0)
        window?.attributes?.gravity = Gravity.BOTTOM
        window?.setWindowAnimations(R.style.user_in_dialog)
        // When isFlowed is true the entry is labelled as unfollow, otherwise as follow, and the
        // same flowBlock runs in both cases.
        if (isFlowed) {
            mBinding.tvFlow.text = "取消关注"
        }else{
            mBinding.tvFlow.text = "关注"
        }
        mBinding.tvCancel.setOnClickListener { dismiss() }
        mBinding.tvReport.singleClick {
            dismiss()
            // If the clicked view's context does not resolve to a FragmentActivity, the let block
            // is skipped and no page opens.
            Utils.getFragmentActivity(it.context)?.let { activity ->
                LibUserManager.checkLogin(activity) {
                    context.startActivity(Intent(context, NormalH5Activity::class.java))
                }
            }

        }
        mBinding.tvFlow.singleClick {
            dismiss()
            // The dialog is dismissed first, so flowBlock runs after this menu is closing and
            // should not expect to update its label.
            flowBlock()

        }
        mBinding.tvShare.singleClick {
            dismiss()
            // The share sheet gets the same context and config callback, so the caller's Scene and
            // IPlatformParam handler receives the pair.
            ShareDialog(context, config).show()
        }
    }
}

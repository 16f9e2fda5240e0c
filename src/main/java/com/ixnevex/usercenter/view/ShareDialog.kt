/*
 * Shows a share sheet pinned to the bottom of the screen and turns each platform tap into one
 * callback. Each platform button first dismisses the dialog, then passes the caller a pair made of
 * a share scene and that platform's parameters from LibServerConfig. Cancel only dismisses the
 * dialog, so the callback never fires for it.
 */
package com.ixnevex.usercenter.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import com.ixnevex.fc.component.core.LibServerConfig
import com.ixnevex.fc.component.core.view.singleClick
import com.ixnevex.usercenter.R
import com.ixnevex.usercenter.databinding.UserDialogShareBinding
import com.ixnevex.usercenter.utils.adjust
import me.bravanex.android.easysocial.base.IPlatformParam
import me.bravanex.android.easysocial.base.Scene

class ShareDialog(
    context: Context,
    val config: (Pair<Scene, IPlatformParam>) -> Unit
) : Dialog(context) {

    private lateinit var binding: UserDialogShareBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UserDialogShareBinding.inflate(layoutInflater)
        setContentView(binding.root)

        adjust(0, 0)

        window?.attributes?.gravity = Gravity.BOTTOM
        window?.setWindowAnimations(R.style.user_in_dialog)

        binding.run {
            tvCancel.setOnClickListener {
                dismiss()
            }
            imvQq.singleClick {
                dismiss()
                config.invoke(Scene.QQ to LibServerConfig.QQ_CONFIG)
            }
            imvWx.singleClick {
                dismiss()
                config.invoke(Scene.WXSession to LibServerConfig.WX_CONFIG)
            }
            // This uses the same WX_CONFIG as the button above; only the scene differs, so the
            // callback must read the Scene to tell a chat share from a timeline post.
            imvWxLine.singleClick {
                dismiss()
                config.invoke(Scene.WXTimeline to LibServerConfig.WX_CONFIG)
            }
            imvSina.singleClick {
                dismiss()
                config.invoke(Scene.WEIBO to LibServerConfig.WEIBO_CONFIG)
            }
        }

    }

}

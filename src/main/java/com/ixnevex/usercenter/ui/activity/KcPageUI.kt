/*
 * Shows a full-screen web page supplied by the KcSdkManager apply viewer. onCreate creates the
 * viewer, puts its WebView into the layout container and then starts loading. Back presses move
 * through the page history before the activity closes, and onDestroy releases the viewer.
 */
package com.ixnevex.usercenter.ui.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import com.ixnevex.fc.component.core.app.BaseActivity
import com.ixnevex.usercenter.databinding.UserUiKcPageBinding
import com.ixnevex.usercenter.utils.start
import dualsim.common.IKcApplyViewer
import me.bravanex.android.devkit.utils.StatusBarHelper
import tmsdk.common.KcSdkManager

class KcPageUI : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.start(KcPageUI::class)
        }
    }

    private val mBinding: UserUiKcPageBinding by lazy {
        UserUiKcPageBinding.inflate(layoutInflater)
    }

    /**
     * Set only in onCreate. Every later use goes through ?., so a null viewer or WebView just
     * skips that step.
     */
    private var mApplyViewer: IKcApplyViewer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mBinding.root)
        StatusBarHelper.setStatusColor(this, Color.parseColor("#191A1E"))
        mApplyViewer =
            KcSdkManager.getInstance().getKingCardManager(this).generateApplyViewer(this)
        // Attached before startLoad so the page loads into a WebView that fills the container.
        mApplyViewer?.webView?.let {
            mBinding.webviewContainer.addView(
                it,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        mApplyViewer?.startLoad()
    }

    override fun onBackPressed() {
        // Only closes the activity once canGoBack reports no earlier page.
        mApplyViewer?.webView?.let {
            if (it.canGoBack()) {
                it.goBack()
                return
            }
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Viewer is released before the base class tears the activity down.
        mApplyViewer?.onDestroy()
        super.onDestroy()
    }
}

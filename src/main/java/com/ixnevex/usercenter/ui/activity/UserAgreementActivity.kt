/*
 * Shows one of several text pages (disclaimer, privacy policy, about us, invite code help, VIP
 * agreement) as HTML in a WebView. Callers open it through start(), which packs the page type and
 * an optional title into the Intent. onCreate reads them back, sets the title, shows a loading
 * dialog and asks the view model for the article of that type. The webRes observer closes the
 * dialog and loads the returned HTML, or shows a toast when no content arrives.
 */
package com.ixnevex.usercenter.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebSettings
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.ixnevex.fc.component.core.app.BaseActivity
import com.ixnevex.fc.component.core.view.singleClick
import com.ixnevex.usercenter.R
import com.ixnevex.usercenter.utils.UITools
import com.ixnevex.ordercenter.view.DialogLoading
import com.ixnevex.usercenter.vm.UserAgreementViewModel
import kotlinx.android.synthetic.main.activity_brtv_user_agrennment_layout.*

class UserAgreementActivity : BaseActivity() {


    // Obtained through ViewModelProvider, so the instance is scoped to this activity and kept
    // across configuration changes.
    private val mViewModel by lazy {
        ViewModelProvider(this)[UserAgreementViewModel::class.java]
    }

    private val mDialogLoading by lazy {
        DialogLoading(
            this
        )
    }

    companion object {
        /** 关于我们 */
        const val TYPE_ABOUT_US = 3

        /** 隐私政策 */
        const val TYPE_PRIVACY = 2

        /** 免责声明 */
        const val TYPE_RELIEF = 1

        /** 邀请码 */
        const val TYPE_INVITE_CODE = 4

        /** Vip 服务协议 */
        const val TYPE_VIP = 5

        /**
         * 启动页面
         * @param context Context
         * @param type  1 免责声明，2 隐私政策，3 关于我们，4 邀请码，5 Vip 相关
         * @param title String? 标题，为空时按 type 显示默认标题
         */
        @JvmStatic
        fun start(context: Context, type: Int, title: String? = null) {
            val starter = Intent(context, UserAgreementActivity::class.java)
            // The keys "type" and "title" must match the ones read in onCreate.
            starter.putExtra("type", type)
            // A null title is not stored, so hasExtra("title") is false and onCreate picks the
            // default title for the type.
            title?.let {
                starter.putExtra("title", it)
            }
            context.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_brtv_user_agrennment_layout)
        UITools.initTitleBar(this, title_container, resources.getColor(R.color.brtv_black3))

        image_back.singleClick {
            finish()
        }
        // The type falls back to TYPE_RELIEF when the extra is missing or the intent is null.
        val type = intent?.getIntExtra("type", (UserAgreementActivity.TYPE_RELIEF))
            ?: UserAgreementActivity.TYPE_RELIEF

        if (intent != null && intent.hasExtra("title")) {
            tv_title.text = intent?.getStringExtra("title")
        } else {
            // TYPE_RELIEF and any unknown value, for example 7, both reach the else branch and get
            // the generic agreement title.
            tv_title.text = when (type) {
                UserAgreementActivity.TYPE_PRIVACY -> {
                    "隐私政策"
                }

                UserAgreementActivity.TYPE_ABOUT_US -> {
                    "关于我们"
                }

                UserAgreementActivity.TYPE_INVITE_CODE -> {
                    "如何获取邀请码"
                }

                UserAgreementActivity.TYPE_VIP -> {
                    "Vip服务协议"
                }

                else -> "用户协议"
            }
        }

        initWebView()

        // Every emission dismisses the loading dialog first, so a failed request does not leave it
        // spinning.
        mViewModel.webRes.observe(this) {
            if (mDialogLoading.isShowing) {
                mDialogLoading.dismiss()
            }
            val content = it?.content
            if (content != null) {
                // There is no base URL, so the HTML is rendered as UTF-8 text/html without a page
                // origin.
                webview.loadDataWithBaseURL(null, content, "text/html", "utf-8", null)
            } else {
                Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show()
            }

        }
        // The dialog is shown before the request starts; the webRes observer is what dismisses it.
        mDialogLoading.show()
        mViewModel.getArticle(type)
    }

    private fun initWebView() {
        val setting = webview.settings
        // LOAD_NO_CACHE makes the WebView fetch resources from the network each time instead of
        // using its cache.
        setting.cacheMode = WebSettings.LOAD_NO_CACHE
        // Together with loadWithOverviewMode, this zooms the page out so that it fits the screen
        // width.
        setting.useWideViewPort = true
        setting.loadWithOverviewMode = true
    }

    // The dialog is dismissed before super.onDestroy so that it does not outlive the activity's
    // window.
    override fun onDestroy() {
        if (mDialogLoading.isShowing) {
            mDialogLoading.dismiss()
        }
        super.onDestroy()
    }

}

/*
 * Shows the account cancellation notice and lets the user request cancellation. onCreate lays out
 * the page, wires the back and logoff buttons, configures the WebView and registers the observers,
 * then shows the loading dialog and asks the view model for the notice article. The article result
 * hides the dialog and renders HTML into the WebView or shows an error toast. The logoff result
 * hides the dialog and logs the user out through LibUserManager. Both requests share one loading
 * dialog, which is also dismissed on destroy.
 */
package com.ixnevex.usercenter.ui.activity

import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.bonree.sdk.agent.engine.external.MethodInfo
import com.ixnevex.fc.component.core.app.BaseActivity
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.core.view.lastClickTime
import com.ixnevex.usercenter.R
import com.ixnevex.usercenter.view.AlertDialog
import com.ixnevex.ordercenter.view.DialogLoading
import com.ixnevex.usercenter.vm.LogoffViewModel

import me.bravanex.android.devkit.utils.StatusBarHelper

/**
 * 账号申请注销页面
 */
class LogoffActivity : BaseActivity() {
    /**
     * Created lazily on first use and scoped to this activity by ViewModelProvider, so it is kept
     * across configuration changes.
     */
    private val mViewMode by lazy {
        ViewModelProvider(this).get(LogoffViewModel::class.java)
    }

    /**
     * One dialog instance serves both the article load and the logoff request.
     */
    private val mDialogLoading by lazy {
        DialogLoading(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.brtv_activity_logoff)
        StatusBarHelper.translucent(this)
        StatusBarHelper.fitViews(findViewById<FrameLayout>(R.id.title_container))
        findViewById<ImageView>(R.id.image_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<Button>(R.id.btn_logoff).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                MethodInfo.onClickEventEnter(v, LogoffActivity::class.java)
                // Debounce: a click passes only if more than 800 ms have passed since the last
                // accepted click on this view, e.g. last at 1000, a click at 1700 is ignored and
                // one at 1801 passes; Checkable views always pass.
                val currTime = System.currentTimeMillis()
                // 800ms 内的重复点击忽略
                if (currTime - v.lastClickTime > 800 || v is Checkable) {
                    // The time is stored only for accepted clicks, so ignored clicks do not extend
                    // the window.
                    v.lastClickTime = currTime
                    AlertDialog(this@LogoffActivity)
                        .setTitle("账号将永久注销")
                        .setContent("注销后该账号所有数据将被删除")
                        .setOnEnsureClickListener(
                            "确定",
                            object : AlertDialog.OnClickListener {
                                override fun onClick() {
                                    // The logoffRes observer hides this dialog once a result
                                    // arrives.
                                    mDialogLoading.show()
                                    mViewMode.logoff()
                                }

                            })
                        .show()
                }
                // Reached for every click, ignored ones included, so it always pairs with the
                // enter call above.
                MethodInfo.onClickEventEnd()
            }
        })
        (findViewById<TextView>(R.id.tv_title)).text = "注销须知"
        initWebView()
        observeAll()
        // The cancelArticle observer dismisses this dialog.
        mDialogLoading.show()
        mViewMode.loadCancelArticle()
    }

    private fun observeAll() {
        mViewMode.cancelArticle.observe(this, Observer {
            if (mDialogLoading.isShowing) {
                mDialogLoading.dismiss()
            }
            // A null article and an article with null content both lead to the error toast.
            if (it?.content != null) {
                findViewById<WebView>(R.id.webview).loadDataWithBaseURL(
                    null,
                    it.content,
                    "text/html",
                    "utf-8",
                    null
                )
            } else {
                Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show()
            }
        })
        mViewMode.logoffRes.observe(this, Observer {
            if (mDialogLoading.isShowing) {
                mDialogLoading.dismiss()
            }
            // Logout runs for any emitted value; the value's content is not checked.
            LibUserManager.logout(this)
        })
    }

    private fun initWebView() {
        val webView = findViewById<WebView>(R.id.webview)
        //获取WebView的设置
        val set: WebSettings = webView.getSettings()
        // The cache is not used, so resources referenced by the HTML are loaded from the network.
        set.cacheMode = WebSettings.LOAD_NO_CACHE
        // Together with overview mode, this scales the page to fit the screen width.
        set.useWideViewPort = true
        set.loadWithOverviewMode = true
    }

    override fun onDestroy() {
        // Dismissing here stops the dialog from outliving the activity's window.
        if (mDialogLoading.isShowing) {
            mDialogLoading.dismiss()
        }
        super.onDestroy()
    }
}

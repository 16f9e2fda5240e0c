/*
 * Opens a payment page in an AgentWeb view, using the URL and referer passed in the intent. Every
 * in-page navigation is intercepted. A URL whose scheme contains "http" is reloaded in place with
 * the referer header, and any other scheme is handed to the system as an ACTION_VIEW intent. Any
 * such navigation marks the activity as paid, and finish reports RESULT_OK or RESULT_CANCELED from
 * that flag. The page can also close the activity through the JavaScript bridge "anxin".
 */
package com.ixnevex.usercenter.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.WebViewClient
import com.ixnevex.fc.component.core.app.BaseActivity
import com.ixnevex.usercenter.databinding.UserActivityWebPayActivityBinding
import java.lang.ref.WeakReference
import java.util.HashMap

class WebPayActivityActivity : BaseActivity() {

    private lateinit var mAgentWeb: AgentWeb
    private val binding by lazy { UserActivityWebPayActivityBinding.inflate(layoutInflater) }
    /**
     * Set by the first intercepted navigation and never reset; read only in finish.
     */
    private var payed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        window.statusBarColor = Color.parseColor("#191A1E")

        val url = intent.getStringExtra("url")
        val referer = intent.getStringExtra("referer")
        binding.tvBack.setOnClickListener { onBackPressed() }

        mAgentWeb = AgentWeb
            .with(this)
            .setAgentWebParent(
                binding.webViewContainer,
                ViewGroup.LayoutParams(-1, -1)
            )
            .useDefaultIndicator()
            .closeWebViewClientHelper()
            .setWebViewClient(object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    // The flag is set for every intercepted navigation of either branch, not just
                    // for a particular payment URL.
                    payed = true
                    val uri = request?.url
                    val scheme = uri?.scheme
                    val header = HashMap<String, String>()
                    // When no referer extra was passed, an empty header value is sent.
                    header["referer"] = referer ?: ""
                    // The elvis binds before the comparison. For example, "https" gives indexOf 0
                    // and loads in place, "tel" gives -1 and goes to the system, and a null scheme
                    // gives -1 and also goes to the system.
                    return if (scheme?.indexOf("http") ?: -1 >= 0) {
                        view?.loadUrl(uri.toString(), header)
                        true
                    } else {
                        startActivity(Intent(Intent.ACTION_VIEW, uri))
                        true
                    }
                }
            })
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .setOpenOtherPageWays(
                DefaultWebClient.OpenOtherPageWays.DERECT
            )
            .interceptUnkownUrl()
            .createAgentWeb()
            .ready()
            .go(url)

        val settings = mAgentWeb.agentWebSettings
        settings?.webSettings?.apply {
            loadWithOverviewMode = true // 缩放至屏幕的大小
            setSupportZoom(true) // 设置支持缩放
            builtInZoomControls = true // 设置内置的缩放控件。
            useWideViewPort = true
            displayZoomControls = false // 隐藏缩放控件
            textZoom = 100 // 改变文字大小
        }

        // The bridge holds the activity only weakly. If the activity has already been collected, a
        // call from the page does nothing.
        val ai = AndroidInterface(WeakReference(this))
        mAgentWeb.jsInterfaceHolder?.addJavaObject("anxin", ai)
    }

    override fun onPause() {
        super.onPause()
        mAgentWeb.webLifeCycle?.onPause()
    }

    override fun onResume() {
        super.onResume()
        mAgentWeb.webLifeCycle?.onResume()
    }

    override fun onDestroy() {
        mAgentWeb.webLifeCycle?.onDestroy()
        super.onDestroy()
    }

    /**
     * Back first walks the web history, and only leaves the activity when the page cannot go back.
     */
    override fun onBackPressed() {
        if (!mAgentWeb.back()) {
            super.onBackPressed()
        }
    }

    /**
     * The result is set here rather than at each exit, so back, the back button and the JavaScript
     * callback all report the same flag.
     */
    override fun finish() {
        if (payed) {
            setResult(Activity.RESULT_OK)
        } else {
            setResult(Activity.RESULT_CANCELED)
        }
        super.finish()
    }


    class AndroidInterface(private val activity: WeakReference<WebPayActivityActivity>) {
        @JavascriptInterface
        fun transactionNotify(message: String?) {
            activity.get()?.finish()
        }
    }

}

/*
 * Hosts a WebView inside an activity whose layout, container and progress bar come from a
 * subclass. onCreate sets the layout, then prepares the progress bar and builds the WebView, adds
 * it to the subclass container and attaches a WebViewClient and WebChromeClient that both drive
 * the shared progress bar. Activity lifecycle calls are passed on to the WebView, and the back key
 * first tries the WebView history through handleBack. Subclasses may call loadUrl or postUrl only
 * after onCreate has run, since mWebView is created there.
 */
package com.ixnevex.fc.component.core.web

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import com.ixnevex.fc.component.core.app.BaseActivity

abstract class BaseX5BrowserActivity : BaseActivity() {
    private var mPageLoadingProgressBar: ProgressBar? = null
    /**
     * Created in initWebView during onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mWebView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first, because initProgressBar and initWebView call
        // getProgressBar and getContainer, which subclasses implement with view lookups in this
        // layout.
        setContentView(getLayoutResId())
        initProgressBar()
        initWebView()
    }

    override fun onResume() {
        super.onResume()
        mWebView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mWebView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mWebView.destroy()
    }

    override fun onBackPressed() {
        // The default back behaviour runs only when handleBack reports that it did not consume the
        // press.
        if (!handleBack()) {
            super.onBackPressed()
        }
    }


    val webView: WebView
        get() = mWebView


    private fun initProgressBar() {
        val bar = getProgressBar()
        // WebChromeClient reports progress from 0 to 100, so a max of 100 lets newProgress be
        // written straight into the bar.
        bar?.max = 100
        mPageLoadingProgressBar = bar
    }

    protected abstract fun getContainer(): ViewGroup

    protected abstract fun getLayoutResId(): Int

    protected abstract fun getProgressBar(): ProgressBar

    protected fun loadUrl(url: String) {
        mWebView.loadUrl(url)
    }

    protected fun postUrl(url: String, byteArray: ByteArray) {
        mWebView.postUrl(url, byteArray)
    }

    /**
     *
     * @return 返回 true表示自己处理 false交给系统处理
     */
    protected open fun handleBack(): Boolean {
        // With history, a back press goes one page back and is consumed; on the first page it
        // returns false so onBackPressed falls through to the activity.
        return if (mWebView.canGoBack()) {
            mWebView.goBack()
            true
        } else {
            false
        }
    }

    private fun initWebView() {
        mWebView = WebView(this)
        val setting = mWebView.settings
        setting.javaScriptEnabled = true
        setting.setSupportZoom(false)
        setting.builtInZoomControls = true
        setting.displayZoomControls = false
        setting.useWideViewPort = true
        setting.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

        //修复漏洞
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_")
        setting.allowContentAccess = true
        //开启 database storage API 功能
        setting.databaseEnabled = true
        //开启 DOM storage API 功能
        setting.domStorageEnabled = true
        //开启 Application Caches 功能
        setting.setAppCacheEnabled(true)
        // WebSettings.setSavePassword方法是用来保存当前页面用户所填写的密码，
        // 下次再打开的时候。页面会自动帮用户填写那些密码
        setting.savePassword = false
        setting.saveFormData = false
        setting.loadWithOverviewMode = true
        mWebView.removeJavascriptInterface("accessibility")
        mWebView.removeJavascriptInterface("accessibilityTraversal")
        //禁止WebView访问本地文件
        setting.allowFileAccess = false
        // In compatibility mode an HTTPS page may load some HTTP content, with the WebView
        // deciding which kinds are allowed.
        setting.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        // Fixes text scaling at 100 percent so the system font size setting does not resize page
        // text.
        setting.textZoom = 100

        addWebView(mWebView)


        mWebView.webViewClient = MyWebViewClient()
        mWebView.webChromeClient = MyWebChromeClient()
    }

    /**
     * 添加WebView到容器中
     */
    private fun addWebView(webView: WebView?) {
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val container = getContainer()
        container.addView(webView, params)
    }

    private inner class MyWebViewClient : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            // Shown at each page start; hidden again by onPageFinished or once progress reaches
            // 100.
            mPageLoadingProgressBar?.visibility = View.VISIBLE
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            mPageLoadingProgressBar?.visibility = View.GONE
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // With no request or URL, the default WebViewClient decision is returned.
            val url = request?.url?.toString()?:return super.shouldOverrideUrlLoading(view, request)
            //针对支付宝支付做特殊处理
            if (CustomizedURLUtil.isAlipay(url)) {
                CustomizedURLUtil.goAlipays(this@BaseX5BrowserActivity, url)
                return true
            } else if (CustomizedURLUtil.isUgo(url)) {
                CustomizedURLUtil.goUgo(this@BaseX5BrowserActivity, url)
                // Returning false after goUgo lets the WebView go on loading the same URL itself.
                return false
            } else {
                // Every other URL is loaded in this same WebView, and the true below tells the
                // system not to handle the navigation again.
                view?.loadUrl(url)
            }
            return true
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
            //证书校验失败时取消加载
            handler.cancel()
        }
    }

    private inner class MyWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            mPageLoadingProgressBar?.progress = newProgress
            // The bar can hide here before onPageFinished; for example progress 100 sets GONE, and
            // a later onPageFinished just sets GONE again.
            if (newProgress >= 100) {
                mPageLoadingProgressBar?.visibility = View.GONE
            }
        }
    }

}

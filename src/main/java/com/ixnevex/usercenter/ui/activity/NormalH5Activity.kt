/*
 * Shows a web page in a WebView and posts the signed-in user's nickname, avatar and member id as
 * form data on the first load. onCreate sets up the view through initWebView, shows a loading
 * dialog and then posts the request. The WebChromeClient closes the dialog when loading finishes
 * and shows the close button only when there is back history. For file uploads, onShowFileChooser
 * stores the page's callback in mFilePathCallback and opens a chooser, and onActivityResult
 * returns the picked URIs through processData.
 */
package com.ixnevex.usercenter.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixnevex.fc.component.core.app.BaseActivity
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.usercenter.R
import com.ixnevex.ordercenter.view.DialogLoading
import me.bravanex.android.devkit.utils.StatusBarHelper
import java.net.URLEncoder

/**
 * @Description 单纯用来打开h5网页
 */
class NormalH5Activity : BaseActivity() {

    /**
     * Upload callback waiting for an answer, set in onShowFileChooser and set back to null after
     * every activity result.
     */
    private var mFilePathCallback: ValueCallback<Array<Uri?>>? = null
    /**
     * Lazy, so the dialog is built the first time it is used.
     */
    private val mDialogLoading by lazy { DialogLoading(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_normal_h5)

        StatusBarHelper.translucent(this)
        StatusBarHelper.fitViews(findViewById<ConstraintLayout>(R.id.toolbar_layout))
        findViewById<TextView>(R.id.tv_title).setText("帮助反馈")
        findViewById<ImageView>(R.id.image_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tv_close).setOnClickListener {
            finish()
        }

        //此处加载指定url的网页
        initWebView()
        // The dialog stays up until onProgressChanged reports 100.
        mDialogLoading.show()
        // initWebView runs before postUrl, so the clients and JavaScript settings already apply to
        // this first load.
        val data = getByteArray()
        findViewById<WebView>(R.id.webview).postUrl("https://support.qq.com/product/YOUR_PRODUCT_ID", data)
    }

    /**
     * Builds a form body of URL-encoded UTF-8 values, for example a nickname "A B" becomes
     * "nickname=A+B". With no user, each template gives the text "null", so the fields are sent
     * with that value instead of being left out.
     */
    private fun getByteArray(): ByteArray {
        val openid = LibUserManager.getUser(this)?.memberId
        val nickName = LibUserManager.getUser(this)?.nickName
        val avatar = LibUserManager.getUser(this)?.portrait

        var postContent = "nickname=" + URLEncoder.encode("$nickName", "UTF-8")
        postContent += "&avatar=" + URLEncoder.encode("$avatar", "UTF-8")
        postContent += "&openid=" + URLEncoder.encode("$openid", "UTF-8")
        return postContent.toByteArray()
    }

    /**
     * Goes back through the page history first and leaves the activity only when there is none.
     * The back image calls this, while tv_close finishes at once.
     */
    override fun onBackPressed() {
        if (findViewById<WebView>(R.id.webview).canGoBack()) {
            findViewById<WebView>(R.id.webview).goBack()
        } else {
            super.onBackPressed()
        }
    }

    private fun initWebView() {
        val settings = findViewById<WebView>(R.id.webview).settings
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true

        //将监听传给WebView
        findViewById<WebView>(R.id.webview).webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url != null) {
                    //url跳转的校验，微信链接交给系统打开
                    if (url.startsWith("weixin://")) {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            view?.context?.startActivity(intent)
                            return true
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
        }
        //将WebChromeClient注册给WebView
        findViewById<WebView>(R.id.webview).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                //WebView加载页面进度回调
                super.onProgressChanged(view, newProgress)
                // This runs after every finished load, including later navigation. The close
                // button appears only when there is history, so the user can leave in one tap
                // instead of going back page by page.
                if (newProgress == 100) {
                    mDialogLoading.dismiss()
                    if (view != null && view.canGoBack()) {
                        //展示关闭按钮
                        findViewById<TextView>(R.id.tv_close)?.let {
                            it.visibility = View.VISIBLE
                        }
                    } else {
                        findViewById<TextView>(R.id.tv_close)?.let {
                            //隐藏关闭按钮
                            it.visibility = View.GONE
                        }
                    }
                }
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri?>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // Any earlier callback gets null before it is replaced, so that request is not
                // left waiting.
                mFilePathCallback?.onReceiveValue(null);
                mFilePathCallback = filePathCallback;
                try {
                    val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT)
                    contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
                    if (fileChooserParams?.acceptTypes != null && fileChooserParams.acceptTypes.isNotEmpty()) {
                        contentSelectionIntent.type = fileChooserParams.acceptTypes[0]
                    } else contentSelectionIntent.type = "*/*"
                    startActivityForResult(
                        Intent.createChooser(
                            contentSelectionIntent,
                            "选择文件"
                        ), REQUEST_CHOOSE_FILE
                    );
                } catch (e: java.lang.Exception) {
                    e.printStackTrace();
                }
                // Returning true means the app will answer through the stored callback.
                return true;
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is checked first, so a cancel with any request code answers null.
        when (resultCode) {
            RESULT_OK -> if (requestCode == REQUEST_CHOOSE_FILE) {
                mFilePathCallback?.onReceiveValue(processData(data))
            }

            RESULT_CANCELED -> mFilePathCallback?.onReceiveValue(null)
        }

        // Cleared so the next chooser request starts with no leftover callback.
        mFilePathCallback = null
    }

    /**
     * A single pick comes in dataString and gives a one-element array. Multiple picks come in
     * clipData, so three items give three URIs. When neither is present, it returns null, the same
     * value a cancel sends.
     */
    private fun processData(data: Intent?): Array<Uri?>? {
        if (data == null) return null
        val dataString = data.dataString
        if (!TextUtils.isEmpty(dataString)) {
            return arrayOf(Uri.parse(dataString))
        }
        val clipData = data.clipData
        if (clipData != null && clipData.itemCount > 0) {
            val ret = arrayOfNulls<Uri>(clipData.itemCount)
            for (i in ret.indices) {
                val item = clipData.getItemAt(i)
                ret[i] = item.uri
            }
            return ret
        }
        return null
    }

    override fun onDestroy() {
        // Dismissed here so the dialog window does not outlive the activity.
        if (mDialogLoading.isShowing) {
            mDialogLoading.dismiss()
        }
        super.onDestroy()
    }

    companion object {
        /**
         * onActivityResult compares against this code to find the chooser's result.
         */
        private const val REQUEST_CHOOSE_FILE = 1 // WebView 页面选择文件
    }
}

/*
 * Shows a rule page as HTML in a WebView, chosen by an integer type passed in the launch intent.
 * start puts the type under "web_type", and onCreate reads it back and sets the title. It then
 * registers observers on the H5BrowserViewModel and asks the model to fetch the content. Fetched
 * HTML comes back through webRes and is loaded straight into the WebView, while error messages
 * come back through msg as toasts.
 */
package com.ixnevex.ordercenter.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.ixnevex.fc.component.core.app.BaseActivity
import com.ixnevex.ordercenter.R
import me.bravanex.android.devkit.utils.StatusBarHelper

class H5BrowserActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, queryType: Int) {
            val starter = Intent(context, H5BrowserActivity::class.java)
            starter.putExtra("web_type", queryType)
            context.startActivity(starter)
        }

        const val WEB_COUPON_RULE = 1//点券规则
        const val WEB_ORDER_RULE = 2//订单规则
    }

    /**
     * Built on first use; ViewModelProvider ties the model to this activity, so the same instance
     * outlives a configuration change.
     */
    private val mViewModel by lazy {
        return@lazy ViewModelProvider(this)[H5BrowserViewModel::class.java]
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_activity_h5_browser)

        StatusBarHelper.translucent(this)
        StatusBarHelper.fitViews(findViewById<FrameLayout>(R.id.title_layout))

        findViewById<ImageView>(R.id.tv_back).setOnClickListener { v -> onBackPressed() }

        initWebView()
        observeAll()

        // A missing extra gives 0, which matches no title case and makes the model return without
        // any request.
        val type = intent?.getIntExtra("web_type", 0) ?: 0

        // Matched against the model's constants, which hold the same values 1 and 2 as this
        // class's own; any other type leaves the layout's title unchanged.
        when (type) {
            H5BrowserViewModel.WEB_COUPON_RULE -> findViewById<TextView>(R.id.tv_title).setText("点券规则")
            H5BrowserViewModel.WEB_ORDER_RULE -> findViewById<TextView>(R.id.tv_title).setText("订单规则")
        }

        mViewModel.queryH5Content(type)
    }

    private fun observeAll() {
        mViewModel.msg.observe(this, Observer {
            Toast.makeText(this, it ?: "", Toast.LENGTH_SHORT).show()
        })

        mViewModel.webRes.observe(this, Observer {
            val content = it?.content

            // A null WebData or a WebData with null content counts as a failure and shows a toast
            // instead of a page.
            if (content != null) {
                // With a null base URL, relative links in the HTML are not resolved against any
                // site.
                findViewById<WebView>(R.id.webview).loadDataWithBaseURL(
                    null, content, "text/html", "utf-8", null
                )
            } else {
                Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun initWebView() {
        findViewById<WebView>(R.id.webview).settings.apply {
            // Never reads from the cache, so every load shows fresh content; the two viewport
            // settings fit wide pages to the screen width.
            cacheMode = WebSettings.LOAD_NO_CACHE
            useWideViewPort = true
            loadWithOverviewMode = true
        }
    }

}

/*
 * Opens a given URL in an in-app browser page whose loading, container and progress bar come from
 * BaseX5BrowserActivity. The two start helpers put the URL and title into the intent and skip the
 * launch when the URL is null or empty. onCreate reads both back, sets up the status bar and title
 * row, and hands the URL to the inherited loadUrl. The subclass supplies only the layout,
 * container and progress bar through the three overrides.
 */
package com.ixnevex.ordercenter.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.ixnevex.fc.component.core.web.BaseX5BrowserActivity
import com.ixnevex.ordercenter.R
import me.bravanex.android.devkit.utils.StatusBarHelper

/**
 * @desc 内置页面
 */
class X5WebBrowserActivity : BaseX5BrowserActivity() {
    companion object {
        /**
         * 打开内置页面
         */
        @JvmStatic
        fun start(context: Context, url: String?, title: String?) {
            // Only this Context variant catches launch exceptions and merely prints them; the
            // Fragment variant below lets them propagate.
            if (!TextUtils.isEmpty(url)) {
                try {
                    val starter = Intent(context, X5WebBrowserActivity::class.java)
                    starter.putExtra("url", url)
                    starter.putExtra("title", title)
                    context.startActivity(starter)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        @JvmStatic
        fun start(fragment: Fragment, url: String?, title: String?) {
            if (!TextUtils.isEmpty(url)) {
                val starter = Intent(fragment.context, X5WebBrowserActivity::class.java)
                starter.putExtra("url", url)
                starter.putExtra("title", title)
                fragment.startActivity(starter)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val url = intent?.getStringExtra("url")
        val title = intent?.getStringExtra("title")

        StatusBarHelper.translucent(this)
        StatusBarHelper.fitViews(findViewById<FrameLayout>(R.id.title_layout))

        // The back view is looked up as nullable, so a layout without it simply gets no listener.
        findViewById<View?>(R.id.tv_back)?.setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = title

        // Checked again here because the intent may lack the extra; with no URL the page shows a
        // toast and closes at once.
        if (!url.isNullOrEmpty()) {
            loadUrl(url)
        } else {
            Toast.makeText(this, "无效链接", Toast.LENGTH_SHORT).show()
            finish()
        }
    }


    override fun getLayoutResId(): Int {
        return R.layout.order_activity_web_browser
    }

    override fun getContainer(): ViewGroup = findViewById(R.id.container)

    override fun getProgressBar(): ProgressBar = findViewById(R.id.progressBar1)
}

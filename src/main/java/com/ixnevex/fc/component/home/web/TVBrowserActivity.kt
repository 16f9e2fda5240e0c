/*
 * Opens the URL passed under the "url" intent extra in a browser screen built on
 * BaseX5BrowserActivity, with a translucent status bar and a back button. The companion start
 * methods build that intent and launch nothing when the URL is null or empty.
 */
package com.ixnevex.fc.component.home.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.ixnevex.fc.component.core.web.BaseX5BrowserActivity
import com.ixnevex.fc.component.home.R

import me.bravanex.android.devkit.utils.StatusBarHelper

class TVBrowserActivity : BaseX5BrowserActivity() {

    override fun getLayoutResId(): Int = R.layout.home_activity_tv_browser

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe call gives null when the intent or the extra is missing, and the check below
        // handles that case.
        val url = intent?.getStringExtra("url")
        StatusBarHelper.translucent(this)
        // Called after translucent so that the title bar is fitted once the status bar no longer
        // takes its own space.
        StatusBarHelper.fitViews(findViewById<RelativeLayout>(R.id.title_layout))
        findViewById<View>(R.id.tv_back)?.setOnClickListener { finish() }

        // A missing or empty URL shows a short toast and closes the screen at once, so nothing is
        // loaded.
        if (!url.isNullOrEmpty()) {
            loadUrl(url)
        } else {
            Toast.makeText(this, "无效链接", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    /**
     * These overrides give the base class the container and progress bar from this layout.
     */
    override fun getContainer(): ViewGroup = findViewById(R.id.container)

    override fun getProgressBar(): ProgressBar = findViewById(R.id.progressBar1)


    companion object {

        /**
         * 快捷入口1
         */
        @JvmStatic
        fun start(context: Context, url: String?) {
            // TextUtils.isEmpty is true for both null and "", so a bad URL is dropped silently
            // here, while onCreate shows a toast instead.
            if (TextUtils.isEmpty(url)) {
                return
            }
            context.startActivity(Intent(context, TVBrowserActivity::class.java)
                .putExtra("url", url))
        }

        /**
         * 快捷入口2
         */
        @JvmStatic
        fun start(fragment: Fragment, url: String?) {
            if (TextUtils.isEmpty(url)) {
                return
            }
            fragment.startActivity(Intent(fragment.context, TVBrowserActivity::class.java)
                .putExtra("url", url))
        }

    }

}

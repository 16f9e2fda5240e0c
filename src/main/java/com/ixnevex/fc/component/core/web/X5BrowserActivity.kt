/*
 * Shows one URL passed through an Intent in the base WebView host, with a title bar and a close
 * button. The static start overloads store the title and URL as extras under KEY_TITLE and KEY_URL
 * and launch the activity. onCreate reads them back, styles the status bar, sets the title, and
 * then either loads the URL or shows a toast and finishes when the URL is missing.
 */
package com.ixnevex.fc.component.core.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.ixnevex.fc.component.core.R

import me.bravanex.android.devkit.utils.StatusBarHelper

open class X5BrowserActivity : BaseX5BrowserActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The base onCreate sets the layout and builds the WebView, so the title and back views
        // below already exist.
        super.onCreate(savedInstanceState)
        val title = intent?.getStringExtra(KEY_TITLE)
        val url = intent?.getStringExtra(KEY_URL)
        StatusBarHelper.setStatusColor(this, Color.WHITE)
        StatusBarHelper.setStatusBarLightMode(this)

        findViewById<TextView>(R.id.tv_title)?.text = title
        findViewById<View>(R.id.tv_back)?.setOnClickListener { finish() }

        // A null or empty URL extra closes the activity right away, even though the WebView was
        // already built by the base class.
        if (url != null && url.isNotEmpty()) {
            loadUrl(url)
        } else {
            Toast.makeText(this@X5BrowserActivity, "无效链接", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.core_activity_x5_browser
    }

    override fun handleBack(): Boolean {
        // Always false, so the back key closes the browser instead of going back through WebView
        // history.
        return false
    }

    override fun getContainer(): ViewGroup {
        return findViewById(R.id.container)
    }

    override fun getProgressBar(): ProgressBar {
        return findViewById(R.id.progressBar1)
    }


    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_URL = "url"
        @JvmStatic
        fun start(activity: Activity, title: String?, url: String?) {
            // The cast makes Kotlin pick the Context overload instead of calling this one again.
            start(activity as Context, title, url)
        }

        @JvmStatic
        fun start(context: Context, title: String?, url: String?) {
            // A null or empty URL returns without starting anything and gives the caller no
            // feedback.
            if (TextUtils.isEmpty(url)) {
                return
            }
            val intent = Intent(context, X5BrowserActivity::class.java)
            intent.putExtra(KEY_TITLE, title)
            intent.putExtra(KEY_URL, url)
            context.startActivity(intent)
        }

        @JvmStatic
        fun start(fragment: Fragment, title: String?, url: String?) {
            if (TextUtils.isEmpty(url)) {
                return
            }
            val context = fragment.context
			val intent = Intent(context, X5BrowserActivity::class.java)
            intent.putExtra(KEY_TITLE, title)
            intent.putExtra(KEY_URL, url)
            // Started through the fragment itself, while the Intent is built from its context.
            fragment.startActivity(intent)
        }

    }
}

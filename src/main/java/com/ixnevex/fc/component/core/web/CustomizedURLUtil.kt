/*
 * Recognises URLs by scheme prefix and hands them to whatever activity handles ACTION_VIEW for
 * that URI. When nothing can be opened, goAlipays shows a short toast, while goUgo ignores the
 * failure.
 */
package com.ixnevex.fc.component.core.web

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Toast

/**
 * Links that belong to other apps: Alipay payments and the Ugo shop.
 */
object CustomizedURLUtil {
    /**
     * The prefix match is case-sensitive, so an upper-case scheme is not recognised.
     */
    @JvmStatic
    fun isAlipay(url: String): Boolean = url.startsWith("alipays:") || url.startsWith("alipay:")

    @JvmStatic
    fun isUgo(url: String): Boolean = url.startsWith("ugo:") || url.startsWith("ugoapp:")

    @JvmStatic
    fun goAlipays(activity: Activity, url: String) {
        if (!open(activity, url)) {
            Toast.makeText(activity, "未安装支付宝", Toast.LENGTH_SHORT).show()
        }
    }

    @JvmStatic
    fun goUgo(activity: Activity, url: String) {
        open(activity, url)
    }

    private fun open(activity: Activity, url: String): Boolean {
        // Any exception from startActivity, such as no app registered for the scheme, becomes
        // false instead of propagating.
        return try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            true
        } catch (e: Exception) {
            false
        }
    }
}

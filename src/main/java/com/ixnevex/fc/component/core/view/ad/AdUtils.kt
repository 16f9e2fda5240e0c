/*
 * Opens a browser activity, found by class name at run time, with targetUrl in the "url" extra. A
 * null or empty URL does nothing, and any failure is only printed.
 */
package com.ixnevex.fc.component.core.view.ad

import android.content.Context
import android.content.Intent

fun Context.jumpToDetail(targetUrl: String?) {
    if (targetUrl?.isNotEmpty() == true) {
        try {
            val clz = Class.forName("com.ixnevex.fc.component.home.web.TVBrowserActivity")
            val intent = Intent(this, clz).putExtra("url", targetUrl)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

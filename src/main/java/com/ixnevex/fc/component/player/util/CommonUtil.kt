/*
 * Stateless helpers that take a Context. One unwraps ContextWrapper layers to reach the hosting
 * Activity. One returns the larger display dimension in pixels. Two read the deprecated
 * active-NetworkInfo API to tell whether any network is connected, or whether Wi-Fi or Ethernet in
 * particular is.
 */
package com.ixnevex.fc.component.player.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.ConnectivityManager

/**
 * 播放器界面用到的上下文、屏幕与网络判断。
 */
object CommonUtil {
    /**
     * 顺着 ContextWrapper 找到所在的 Activity，找不到时为 null。
     */
    @JvmStatic
    fun getActivityContext(context: Context?): Activity? {
        var current = context
        // A null context, or a chain that ends at a non-wrapper base without passing an Activity
        // (as with the Application context), ends the loop.
        while (current is ContextWrapper) {
            if (current is Activity) {
                return current
            }
            current = current.baseContext
        }
        return null
    }

    /**
     * 屏幕的长边（像素）。
     */
    @JvmStatic
    fun getWindowLongWidth(context: Context): Int {
        val metrics = context.resources.displayMetrics
        // Taking the larger side makes the result the same in both orientations, e.g. 1080×2340
        // gives 2340 either way.
        return maxOf(metrics.widthPixels, metrics.heightPixels)
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // Comparing with true turns a missing service or no active network into false.
        return manager?.activeNetworkInfo?.isConnected == true
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun isWifiConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val info = manager?.activeNetworkInfo ?: return false
        // Ethernet counts together with Wi-Fi here. Mobile data, or a known network that is not
        // connected, gives false.
        return info.isConnected && (info.type == ConnectivityManager.TYPE_WIFI || info.type == ConnectivityManager.TYPE_ETHERNET)
    }
}

/*
 * Handles connectivity broadcasts by publishing true on ContextHolder.statusSubject if any network
 * reports CONNECTED, and false otherwise; SDK.init registers it.
 */
package app.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import app.state.holder.ContextHolder

class NetworkReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == null) {
            return
        }
        if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
            // The service comes from ContextHolder.context, not from the broadcast's context, so
            // ContextHolder.context must already be set.
            val manager = ContextHolder.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            var hasNetwork = false

            val infos = manager.allNetworkInfo
            infos.forEach {
                if (it.state == NetworkInfo.State.CONNECTED) {
                    hasNetwork = true
                    return@forEach
                }
            }
            if (hasNetwork) {
                // A value is published on every broadcast, so the same status can repeat.
                ContextHolder.statusSubject.onNext(true)
            } else {
                ContextHolder.statusSubject.onNext(false)
            }
        }
    }
}

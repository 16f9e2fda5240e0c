/*
 * Tells whether the device's active network is a connected Wi-Fi network.
 */
package com.tencent.tmf.statistics.impl.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network facts the send strategy needs. */
public class DeviceUtil {

    public static boolean isWifiConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Gives false for a null context, a missing ConnectivityManager, no active network, a
        // network not connected, or an active network of another type such as mobile data.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}

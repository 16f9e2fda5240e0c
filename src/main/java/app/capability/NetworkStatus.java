/*
 * Caches the current network type as an APN in a volatile static and classifies the active
 * connection through ConnectivityManager. refresh re-reads it and reports the transition to
 * NetworkMonitor as a disconnect, a connect or a type change. getCurrentApn reads the system only
 * while the cache is empty and otherwise returns the cached value, so that value lags until
 * refresh runs.
 */
package app.capability;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tencent.qqlive.utils.APN;

/**
 * 当前网络状态。refresh 重新读取系统的网络信息，网络类型变化时通知 NetworkMonitor 的监听者。
 */
public final class NetworkStatus {
    /**
     * Null until the first read; refresh uses null to tell the first read apart from a real
     * change.
     */
    private static volatile APN sCurrentApn;

    private NetworkStatus() {
    }

    public static synchronized void refresh() {
        APN oldApn = sCurrentApn;
        APN newApn = readApn(AppContext.getApplication());
        sCurrentApn = newApn;
        // The first read only seeds the cache without notifying, and an unchanged type notifies
        // nobody.
        if (oldApn == null || oldApn == newApn) {
            return;
        }
        NetworkMonitor monitor = NetworkMonitor.getInstance();
        // Examples: WIFI to NO_NETWORK calls notifyDisconnected(WIFI); NO_NETWORK to MOBILE_4G
        // calls notifyConnected(MOBILE_4G); WIFI to MOBILE_4G calls
        // notifyConnectivityChanged(WIFI, MOBILE_4G).
        if (newApn == APN.NO_NETWORK) {
            monitor.notifyDisconnected(oldApn);
        } else if (oldApn == APN.NO_NETWORK) {
            monitor.notifyConnected(newApn);
        } else {
            monitor.notifyConnectivityChanged(oldApn, newApn);
        }
    }

    public static APN getCurrentApn() {
        APN apn = sCurrentApn;
        if (apn == null) {
            apn = readApn(AppContext.getApplication());
            sCurrentApn = apn;
        }
        return apn;
    }

    public static boolean isAvailable() {
        return getCurrentApn() != APN.NO_NETWORK;
    }

    public static boolean isNetworkAvailable() {
        return isAvailable();
    }

    public static boolean isConnected(Context context) {
        // Reads the system directly with the given context and neither uses nor updates
        // sCurrentApn.
        return readApn(context) != APN.NO_NETWORK;
    }

    public static boolean isNetworkConnected(Context context) {
        return isConnected(context);
    }

    public static boolean isWifi() {
        APN apn = getCurrentApn();
        // Ethernet counts as Wi-Fi here.
        return apn == APN.WIFI || apn == APN.ETHERNET;
    }

    public static boolean isMobileNetwork() {
        return getCurrentApn().isMobile();
    }

    @SuppressWarnings("deprecation")
    private static APN readApn(Context context) {
        // A null context, a missing ConnectivityManager, no active network, or a network that is
        // not connected all give NO_NETWORK.
        if (context == null) {
            return APN.NO_NETWORK;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return APN.NO_NETWORK;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return APN.WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return APN.ETHERNET;
            case ConnectivityManager.TYPE_MOBILE:
                return mobileApn(info.getSubtype());
            // Any other connection type, such as Bluetooth or VPN, is reported as MOBILE_UNKNOWN.
            default:
                return APN.MOBILE_UNKNOWN;
        }
    }

    private static APN mobileApn(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return APN.MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return APN.MOBILE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return APN.MOBILE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return APN.MOBILE_5G;
            // Subtypes not listed above, including NETWORK_TYPE_UNKNOWN, fall back to
            // MOBILE_UNKNOWN.
            default:
                return APN.MOBILE_UNKNOWN;
        }
    }
}

package com.tencent.tmf.shark.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.tencent.tmf.shark.api.Shark;

/** The device's network as the transport sees it, from the platform's connectivity state. */
public class NetworkUtil {
    /** Network types: none, mobile, Wi-Fi, and a network that goes through a proxy. */
    public static final int TYPE_NONE = 0, TYPE_MOBILE = 1, TYPE_WIFI = 2, TYPE_PROXY = 3;

    private static ConnectivityManager cm(Context context) {
        return context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static NetworkInfo active(Context context) {
        ConnectivityManager cm = cm(context);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    private static NetworkCapabilities capabilities() {
        ConnectivityManager cm = cm(Shark.getAppContext());
        return cm == null || cm.getActiveNetwork() == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
    }

    public static int getNetworkType() {
        NetworkInfo info = active(Shark.getAppContext());
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        return getProxyHost() != null && getProxyPort() > 0 ? TYPE_PROXY : TYPE_MOBILE;
    }

    public static boolean isNetworkConnected() {
        return getNetworkType() != TYPE_NONE;
    }

    /** The access point kind: the platform's network type of the active network, -1 without one. */
    public static int getApn(Context context) {
        NetworkInfo info = active(context);
        return info == null ? -1 : info.getType();
    }

    public static int getApnType(Context context) {
        return getApn(context);
    }

    /** The mobile network's subtype (e.g. LTE), 0 on other networks. */
    public static int getNetType(Context context) {
        NetworkInfo info = active(context);
        return info == null ? 0 : info.getSubtype();
    }

    @SuppressWarnings("deprecation")
    public static String getProxyHost() {
        return Proxy.getDefaultHost();
    }

    @SuppressWarnings("deprecation")
    public static int getProxyPort() {
        return Proxy.getDefaultPort();
    }

    public static boolean isRedirectCode(int code) {
        return code >= 300 && code < 400;
    }

    /** Whether the Wi-Fi in use waits for a sign-in page (a captive portal). */
    public static boolean needsWifiAuth(String reason) {
        NetworkCapabilities caps = capabilities();
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL);
    }

    /** Whether the active network is up but the platform found it does not reach the internet. */
    public static boolean isNetworkBroken(String reason) {
        NetworkCapabilities caps = capabilities();
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    public static boolean isDeviceNetworkOk(String reason) {
        return isNetworkConnected() && !isNetworkBroken(reason);
    }
}

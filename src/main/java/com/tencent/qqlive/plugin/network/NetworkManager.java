/*
 * Registers a connectivity broadcast receiver lazily and at most once. init installs a hook on the
 * network monitor. The first time the hook runs, it schedules registration on a cached background
 * thread and marks itself done, using a volatile flag with double-checked locking so that
 * concurrent callers schedule only once. Unregistering drops the receiver and the success flag but
 * leaves mIsInited true, so the hook never registers again.
 */
package com.tencent.qqlive.plugin.network;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.VMTPlayerInitConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.thread.VMTThreadSchedulers;

import app.capability.NetworkChangeReceiver;
import app.capability.NetworkMonitor;

/**
 * 网络管理：在网络监听回调中注册一次网络广播
 */

public class NetworkManager {

    private static final String TAG = "NetworkManager";

    private static NetworkChangeReceiver networkMonitorReceiver = null;

    private static volatile boolean mIsInited = false;
    /**
     * True only when registerReceiver returned a non-null Intent; it is written on the background
     * thread and is volatile so other threads read the latest value.
     */
    private static volatile boolean mIsRegisterSucc = false;

    public static void init() {
        NetworkMonitor.getInstance().setPreAddHook(mNetworkRegisterListener);
    }

    public static boolean isRegisterSucc() {
        return mIsRegisterSucc;
    }

    // 只注册一次网络广播
    static NetworkMonitor.PreAddHook mNetworkRegisterListener = () -> {
        if (mIsInited) {
            return;
        }
        synchronized (NetworkManager.class) {
            if (mIsInited) {
                return;
            }
            VMTThreadSchedulers.runInCachedThread(NetworkManager::registerNetworkBroadcast);
            // Set right after scheduling, before the background registration has run, so
            // isRegisterSucc can still read false for a short time afterwards.
            mIsInited = true;
        }
    };

    static void registerNetworkBroadcast() {
        // The null check turns repeated calls into no-ops while a receiver is registered.
        if (networkMonitorReceiver == null) {
            networkMonitorReceiver = new NetworkChangeReceiver();
            final IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mIsRegisterSucc = VMTPlayerInitConfig.getAppContext().registerReceiver(networkMonitorReceiver, filter) != null;
        }
    }

    static void unregisterNetworkBroadcast() {
        if (networkMonitorReceiver != null) {
            VMTPlayerInitConfig.getAppContext().unregisterReceiver(networkMonitorReceiver);
            networkMonitorReceiver = null;
            mIsRegisterSucc = false;
        }
    }
}

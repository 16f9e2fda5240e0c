// Stand-in for the Lebo casting SDK (com.hpplay, a device service that is not served). There is no cast device here:
// binding succeeds, every search ends without a device, and playing to a device reports it offline. Callbacks arrive
// on the main thread.
package com.hpplay.sdk.source.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hpplay.sdk.source.bean.BrowserConfigBean;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.Collections;

public final class LelinkSourceSDK {
    /** Disconnect reason "device not reachable" (what) and "offline" (extra). */
    private static final int WHAT_UNREACHABLE = 212010;
    private static final int EXTRA_OFFLINE = 212018;
    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IBindSdkListener mBindListener;
    private IBrowseListener mBrowseListener;
    private IConnectListener mConnectListener;
    private boolean mBound;

    private LelinkSourceSDK() {
    }

    public static LelinkSourceSDK getInstance() {
        return INSTANCE;
    }

    public LelinkSourceSDK setBindSdkListener(IBindSdkListener listener) {
        mBindListener = listener;
        return this;
    }

    public LelinkSourceSDK setBrowseResultListener(IBrowseListener listener) {
        mBrowseListener = listener;
        return this;
    }

    public LelinkSourceSDK setConnectListener(IConnectListener listener) {
        mConnectListener = listener;
        return this;
    }

    public LelinkSourceSDK setSdkInitInfo(Context context, String appId, String appSecret) {
        return this;
    }

    public void bindSdk() {
        mBound = true;
        final IBindSdkListener listener = mBindListener;
        if (listener != null) {
            mHandler.post(() -> listener.onBindCallback(true));
        }
    }

    public void unBindSdk() {
        mBound = false;
    }

    public void startBrowse(BrowserConfigBean config) {
        final IBrowseListener listener = mBrowseListener;
        if (listener != null) {
            final int type = mBound ? 2 : -1;
            mHandler.post(() -> listener.onBrowse(type, Collections.<LelinkServiceInfo>emptyList()));
        }
    }

    public void stopBrowse() {
    }

    public void startPlayMediaImmed(LelinkServiceInfo info, String url, int mediaType, boolean isLocal) {
        final IConnectListener listener = mConnectListener;
        if (listener != null) {
            mHandler.post(() -> listener.onDisconnect(info, WHAT_UNREACHABLE, EXTRA_OFFLINE));
        }
    }

    public void stopPlay() {
    }

    public void disconnect(LelinkServiceInfo info) {
    }
}

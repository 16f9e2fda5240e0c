/*
 * Player plugin that tracks the device network state and publishes it. Attaching to the player
 * starts the network manager and subscribes to the monitor. Each monitor callback is posted to the
 * UI thread, where onChange maps the APN to a QMTNetworkState, stores it in the shared info and
 * posts a change event only when the state differs. Attaching to a page reads the current APN
 * directly. Detaching clears the shared state and unsubscribes.
 */
package com.tencent.qqlive.plugin.network;

import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.plugin.network.event.QMTOnNetworkChangedEvent;
import com.tencent.qqlive.utils.APN;
import com.tencent.qqlive.utils.AndroidUtils;

import app.capability.NetworkMonitor;
import app.capability.NetworkStatus;

public class QMTNetworkPlugin extends VMTBasePlugin<IVMTPluginDataSource, INetworkInfo, VMTBasePluginViewConfig>
        implements NetworkMonitor.ConnectivityListener {

    private static final String TAG = "QMTNetworkPlugin";

    private final NetworkInfoImpl mNetworkInfo = new NetworkInfoImpl();

    /**
     * Null until the first onChange, so the first change event carries a null previous state.
     */
    private QMTNetworkState mCurrentNetworkState;

    @Override
    protected VMTPluginReuseLevel getReuseLevel() {
        return VMTPluginReuseLevel.MIDDLE;
    }

    @Override
    protected void onAttachedToPage() {
        onChange(NetworkStatus.getCurrentApn());
    }

    @Override
    public void onConnected(APN apn) {
        VMTPlayerLogger.i(TAG, "onConnected");
        // Every monitor callback passes through postOnChangeInMainThread, so onChange runs from
        // the UI thread for these updates.
        postOnChangeInMainThread(apn);
    }

    @Override
    public void onConnectivityChanged(APN previousApn, APN currentApn) {
        VMTPlayerLogger.i(TAG, "onConnectivityChanged");
        postOnChangeInMainThread(currentApn);
    }

    @Override
    public void onDisconnected(APN apn) {
        VMTPlayerLogger.i(TAG, "onDisconnected");
        // The APN passed in is ignored here; a disconnect always maps to NO_NETWORK.
        postOnChangeInMainThread(APN.NO_NETWORK);
    }

    private void postOnChangeInMainThread(APN current) {
        AndroidUtils.runOnUiThread(() -> onChange(current));
    }

    private void onChange(APN current) {
        VMTPlayerLogger.i(TAG, "onChange APN:" + current.name() + " " + current.getIntValue());

        QMTNetworkState previous = mCurrentNetworkState;
        mCurrentNetworkState = QMTNetworkState.getNetworkState(current);
        mNetworkInfo.setNetworkState(mCurrentNetworkState);
        VMTPlayerLogger.i(TAG, "onChange current:" + mCurrentNetworkState + " previous:" + previous);
        // Going from WIFI to MOBILE posts an event with (MOBILE, WIFI), while a second MOBILE in a
        // row posts nothing; enum identity makes != an exact comparison.
        if (previous != mCurrentNetworkState) {
            postEvent(new QMTOnNetworkChangedEvent(mCurrentNetworkState, previous));
        }
    }

    @Override
    protected void didAttachToPlayer() {
        VMTPlayerLogger.i(TAG, "网络插件安装时，注册网络监听");
        NetworkManager.init();
        NetworkMonitor.getInstance().addListener(this);
    }

    @Override
    protected void didDetachFromPlayer() {
        VMTPlayerLogger.i(TAG, "网络插件卸载时，反注册网络监听");
        // mCurrentNetworkState is kept, so after a later attach the next change is compared
        // against the last state from before the detach.
        mNetworkInfo.setNetworkState(null);
        NetworkMonitor.getInstance().removeListener(this);
    }

    @Override
    protected Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getDefaultReceiverType() {
        return null;
    }

    @Override
    public INetworkInfo getSharedInfo() {
        return mNetworkInfo;
    }
}

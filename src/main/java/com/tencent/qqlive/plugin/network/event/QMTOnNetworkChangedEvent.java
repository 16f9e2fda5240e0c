/*
 * Immutable state event that carries the new and the previous network category, both fixed at
 * construction. getSender names QMTNetworkPlugin as the emitter. Subscribers can compare the two
 * values to react to a transition, such as WIFI to mobile, or to a first known state where the
 * previous value is null.
 */
package com.tencent.qqlive.plugin.network.event;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.network.QMTNetworkPlugin;
import com.tencent.qqlive.plugin.network.QMTNetworkState;

/**
 * 网络类别发生了变化（例如 WIFI 变为移动网络）。previousState 为 null 表示之前未知。
 */
public class QMTOnNetworkChangedEvent implements IVMTStateEvent {
    private final QMTNetworkState mNetworkState;
    private final QMTNetworkState mPreviousState;

    public QMTOnNetworkChangedEvent(QMTNetworkState networkState, QMTNetworkState previousState) {
        mNetworkState = networkState;
        mPreviousState = previousState;
    }

    @Override
    public Class<? extends VMTBasePlugin> getSender() {
        // The sender is a fixed class, whoever actually constructs the event.
        return QMTNetworkPlugin.class;
    }

    public QMTNetworkState getNetworkState() {
        return mNetworkState;
    }

    public QMTNetworkState getPreviousState() {
        return mPreviousState;
    }
}

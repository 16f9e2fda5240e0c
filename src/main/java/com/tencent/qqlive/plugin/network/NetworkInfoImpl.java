/*
 * Package-private holder for the network state. The getter returns whatever setNetworkState last
 * stored, and returns null before the first call.
 */
package com.tencent.qqlive.plugin.network;

/**
 * 网络插件记录的当前网络类别。
 */
class NetworkInfoImpl extends INetworkInfo {
    private QMTNetworkState mNetworkState;

    @Override
    public QMTNetworkState getNetworkState() {
        return mNetworkState;
    }

    void setNetworkState(QMTNetworkState networkState) {
        mNetworkState = networkState;
    }
}

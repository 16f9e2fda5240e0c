/*
 * Exposes the network plugin's current network state to other plugins through one abstract getter,
 * which NetworkInfoImpl implements.
 */
package com.tencent.qqlive.plugin.network;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;

/**
 * 网络插件对外共享的信息：当前网络类别，未知时为 null。
 */
public abstract class INetworkInfo extends VMTBasePluginInfo {

    public abstract QMTNetworkState getNetworkState();
}

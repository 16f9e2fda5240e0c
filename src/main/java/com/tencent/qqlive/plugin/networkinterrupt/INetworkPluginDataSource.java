package com.tencent.qqlive.plugin.networkinterrupt;

import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;

/**
 * 网络中断插件的数据源。
 */
public interface INetworkPluginDataSource extends IVMTPluginDataSource {

    /**
     * 是否允许在移动网络下直接播放（不暂停询问）。
     */
    boolean isAutoPlayInMobileNet();
}

/*
 * Contract the tips plugin queries for loading state and text. When it asks for loading text, it
 * passes in the player info and its own data source.
 */
package com.tencent.qqlive.plugin.tipsmanager;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;

/**
 * 提示插件向收发站查询的状态和文案。
 */
public interface ITipsManagerPluginReceiver {

    /**
     * 开始加载视频时加载提示上的文字，可以为空。
     */
    String getLoadingInfo(VMTPlayerInfo playerInfo, IQMTTipsPluginDataSource dataSource);

    /**
     * 当前是否不允许显示加载提示。
     */
    boolean isCannotShowLoading();

    boolean isPlayerBuffering();
}

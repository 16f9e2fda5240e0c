package com.tencent.qqlive.plugin.screenmanager.datesource;

import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;

/**
 * 屏幕模式插件的数据源。
 */
public interface IQMTScreenModePluginDataSource extends IVMTPluginDataSource {

    /**
     * 是否按逻辑大屏（平板）处理：横屏时也可以是小屏。
     */
    boolean isPadScreenLogic();

    /**
     * 视频流的宽高比，0 表示未知。
     */
    float getVideoStreamRatio();
}

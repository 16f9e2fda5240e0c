package com.tencent.qqlive.plugin.playrate;

import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;

/**
 * 倍速插件的数据源。
 */
public interface QMTSpeedPlayDataSource extends IVMTPluginDataSource {

    /**
     * 换片后是否保持当前倍速（否则回到 1 倍速）。
     */
    boolean getIsKeepSpeedRatio();
}

package com.tencent.qqlive.plugin.fastseek;

import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;

/**
 * 长按快进插件的数据源。
 */
public interface IQMTPlayerSeekDataSource extends IVMTPluginDataSource {

    /**
     * 当前视频所在频道的 id。
     */
    String getChannelId();
}

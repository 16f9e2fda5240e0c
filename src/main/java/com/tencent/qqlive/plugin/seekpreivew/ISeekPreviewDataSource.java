package com.tencent.qqlive.plugin.seekpreivew;

import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;

/**
 * 拖动预览插件的数据源。
 */
public interface ISeekPreviewDataSource extends IVMTPluginDataSource {

    /**
     * 预览图服务，没有时返回 null（只显示进度）。
     */
    IPreviewServiceBridge getPreviewService();
}

package com.tencent.qqlive.qmtplayer.plugin.screenshare;

import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;

/**
 * Data source type of the screenshot share panel, which reads nothing from it.
 */
public interface IQMTScreenShareDataSource extends IVMTPluginDataSource {
}

package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.morepanel;

import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;

/**
 * Data source of the more panel; while there is none, the panel skips its notch padding.
 */
public interface IMorePanelPluginDataSource extends IVMTPluginDataSource {
}

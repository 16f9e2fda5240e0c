package com.tencent.qqlive.qmtplayer.plugin.captureanimation;

import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;

/**
 * Data source type of the capture animation plugin, which reads nothing from it.
 */
public interface IQMTCaptureAnimationDataSource extends IVMTPluginDataSource {
}

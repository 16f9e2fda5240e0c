package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.pip;

import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;

/**
 * Whether the picture-in-picture window offers rewind and fast-forward buttons.
 */
public interface IPipDataSource extends IVMTPluginDataSource {
    boolean showSpeedForwardIcon();
}

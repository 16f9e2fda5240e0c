package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.vrvision;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;

/**
 * Shared info type of the VR vision plugin, which shares nothing.
 */
public abstract class QMTVRVisionPluginInfo extends VMTBasePluginInfo {
}

package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.vrvision;

import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;

/**
 * Whether the current video is a VR (panorama) video.
 */
public interface IQMTVRVisionDataSource extends IVMTPluginDataSource {
    boolean isVRVideo();
}

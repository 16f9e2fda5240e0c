package com.tencent.qqlive.qmtplayer.plugin.audio;

import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;

/**
 * The poster the audio panel shows while only the sound plays.
 */
public interface IAudioPlayingDataSource extends IVMTPluginDataSource {
    String getHorizontalPoster();
}

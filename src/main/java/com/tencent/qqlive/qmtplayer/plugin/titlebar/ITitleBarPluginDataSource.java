package com.tencent.qqlive.qmtplayer.plugin.titlebar;

import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;

/**
 * The title shown in the full-screen title bar.
 */
public interface ITitleBarPluginDataSource extends IVMTPluginDataSource {
    CharSequence getTitle();
}

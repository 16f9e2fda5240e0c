package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.backplayplugin;

import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;

/**
 * What the page tells the background-play plugin: whether the entry may show, and the title and
 * image of the notification bar.
 */
public interface IQMTBackPlayPluginDataSource extends IVMTPluginDataSource {
    boolean canShowBackPlay();

    String notificationBarTitle();

    String notificationBarImageUrl();
}

/*
 * Gives the screenshot entry a share key, a mid-detail style flag and a discuss-style choice per
 * vid.
 */
package com.tencent.qqlive.qmtplayer.plugin.screenshot;

import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;

/**
 * Page settings of the screenshot entry.
 */
public interface IQMTScreenShotPluginDataSource extends IVMTPluginDataSource {
    String getCircleShareKey();

    boolean isMidDetailStyle();

    boolean useDiscussStyle(String vid);
}

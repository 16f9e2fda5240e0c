package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;

/**
 * Whether the player's control panels are shown now.
 */
public abstract class IQMTPanelVisibilityPluginInfo extends VMTBasePluginInfo {
    public abstract boolean isVisible();
}

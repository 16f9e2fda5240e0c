package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.animation;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;

/**
 * Data shared by the definition switch animations: whether one of them is showing now.
 */
public class QMTDefinitionAnimationInfo extends VMTBasePluginInfo {
    private boolean mShowingDefinitionSwitchAnim;

    public void recordShowingDefinitionSwitchAnim(boolean showing) {
        mShowingDefinitionSwitchAnim = showing;
    }
}

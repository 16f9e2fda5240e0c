package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.animation.plus;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTDefinition;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.animation.QMTDefinitionAnimationInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseViewModel;

/**
 * HDR Plus animation for the audio effect. It is driven by requests, not by the player's
 * definition: a start request begins the switch, any other request finishes it.
 */
public class HDRPlusAudioAnimationVM extends HDRPlusAnimationVM {

    public HDRPlusAudioAnimationVM(VMTBasePlugin<?, ?, ?> plugin, QMTDefinitionAnimationInfo info) {
        super(plugin, info);
    }

    @Override
    public Class<? extends VMTBaseView<? extends VMTBaseViewModel>> getDefaultViewType() {
        return HDRPlusAudioAnimationView.class;
    }

    public void onRequestDefinitionAnimation(VMTDefinition targetDefinition, boolean showStartAnimation, boolean switchSuccess) {
        if (showStartAnimation) {
            onDefinitionChange(targetDefinition);
        } else {
            // The result is stored first, the view reads it when the prepare value arrives.
            videoPrepareDefinitionSuccessField.set(switchSuccess);
            onVideoPrepare(targetDefinition);
        }
    }
}

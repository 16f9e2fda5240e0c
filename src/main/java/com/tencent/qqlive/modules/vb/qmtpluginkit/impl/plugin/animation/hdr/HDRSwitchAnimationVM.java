/*
 * View model for the HDR10 definition-switch animation: it reuses the shared base animation logic
 * and supplies only the view class to build and the test that picks HDR10 as its definition.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.animation.hdr;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTDefinition;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.animation.BaseDefinitionAnimationVM;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.animation.QMTDefinitionAnimationInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseViewModel;

/**
 * View model of the HDR10 switch animation; only a switch to HDR10 shows it.
 */
public class HDRSwitchAnimationVM extends BaseDefinitionAnimationVM {

    public HDRSwitchAnimationVM(VMTBasePlugin<?, ?, ?> plugin, QMTDefinitionAnimationInfo info) {
        super(plugin, info);
    }

    /**
     * Names the view class the framework builds for this view model.
     */
    @Override
    public Class<? extends VMTBaseView<? extends VMTBaseViewModel>> getDefaultViewType() {
        return HDRSwitchAnimationView.class;
    }

    /**
     * Equality is checked on the HDR10 constant, so a null definition simply yields false.
     */
    @Override
    protected boolean isTargetDefinition(VMTDefinition definition) {
        return VMTDefinition.HDR10.equals(definition);
    }
}

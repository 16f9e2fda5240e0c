/*
 * View model for the HDR Plus definition-switch animation; it keeps the base animation behaviour
 * and supplies only its view class and the HDR Plus test, and the audio variant extends it.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.animation.plus;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTDefinition;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.animation.BaseDefinitionAnimationVM;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.animation.QMTDefinitionAnimationInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseViewModel;

/**
 * View model of the HDR Plus switch animation; only a switch to HDR Plus shows it.
 */
public class HDRPlusAnimationVM extends BaseDefinitionAnimationVM {

    public HDRPlusAnimationVM(VMTBasePlugin<?, ?, ?> plugin, QMTDefinitionAnimationInfo info) {
        super(plugin, info);
    }

    /**
     * Subclasses may override this to swap in a different view, as the audio variant does.
     */
    @Override
    public Class<? extends VMTBaseView<? extends VMTBaseViewModel>> getDefaultViewType() {
        return HDRPlusAnimationView.class;
    }

    /**
     * Calling equals on the constant means a null definition returns false rather than throwing.
     */
    @Override
    protected boolean isTargetDefinition(VMTDefinition definition) {
        return VMTDefinition.HDR_PLUS.equals(definition);
    }
}

package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.animation.event;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTDefinition;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.animation.DefinitionSwitchAnimationPlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

/**
 * Asks for the audio HDR Plus animation. With showStartAnimation the switch begins; without it the
 * switch ends, successfully or not as switchSuccess says.
 */
public class QMTDefinitionSwitchAnimationEvent implements IVMTIntentEvent {
    public final VMTDefinition targetDefinition;
    public boolean showStartAnimation = true;
    public boolean switchSuccess = true;

    public QMTDefinitionSwitchAnimationEvent(VMTDefinition targetDefinition) {
        this.targetDefinition = targetDefinition;
    }

    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return DefinitionSwitchAnimationPlugin.class;
    }
}

package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.animation.event;

import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.animation.DefinitionSwitchAnimationPlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

/**
 * Sent when the HDR Plus finish animation has ended or was cancelled.
 */
public class QMTHDRPlusFinishAnimEvent implements IVMTStateEvent {
    @Override
    public Class<? extends VMTBasePlugin> getSender() {
        return DefinitionSwitchAnimationPlugin.class;
    }
}

/*
 * Intent event carrying a flag for ScaleController.setResetScale, routed to ShortVideoScalePlugin
 * and applied by its receiver once a controller exists.
 */
package com.tencent.qqlive.plugin.scale;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

public class SetResetScaleEvent implements IVMTIntentEvent {
    public boolean reset;

    public SetResetScaleEvent(boolean reset) {
        this.reset = reset;
    }

    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return ShortVideoScalePlugin.class;
    }
}

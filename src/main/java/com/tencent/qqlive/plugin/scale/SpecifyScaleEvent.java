/*
 * Intent event asking for a specific scale value, routed to ShortVideoScalePlugin. Its receiver
 * applies the value through ScaleController.scaleSpecify and drops it if no controller exists.
 */
package com.tencent.qqlive.plugin.scale;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

public class SpecifyScaleEvent implements IVMTIntentEvent {
    public float scale;

    public SpecifyScaleEvent(float scale) {
        this.scale = scale;
    }

    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return ShortVideoScalePlugin.class;
    }
}

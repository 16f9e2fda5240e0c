/*
 * Intent event carrying an upper scale limit, routed to ShortVideoScalePlugin. Its receiver passes
 * the limit to ScaleController.setMaxScale.
 */
package com.tencent.qqlive.plugin.scale;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

public class SetMaxScaleEvent implements IVMTIntentEvent {
    public float scale;

    public SetMaxScaleEvent(float scale) {
        this.scale = scale;
    }

    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return ShortVideoScalePlugin.class;
    }
}

/*
 * Intent event carrying a gesture sensitivity value, routed to ShortVideoScalePlugin. Its receiver
 * passes the value to ScaleController.setSensitivity.
 */
package com.tencent.qqlive.plugin.scale;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

public class SetSensitivityEvent implements IVMTIntentEvent {
    public float sensitivity;

    public SetSensitivityEvent(float sensitivity) {
        this.sensitivity = sensitivity;
    }

    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return ShortVideoScalePlugin.class;
    }
}

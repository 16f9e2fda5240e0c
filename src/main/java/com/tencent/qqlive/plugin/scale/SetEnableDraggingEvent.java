/*
 * Intent event carrying an on/off flag for dragging, routed to ShortVideoScalePlugin. Its receiver
 * passes the flag to ScaleController.setEnableDragging.
 */
package com.tencent.qqlive.plugin.scale;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

public class SetEnableDraggingEvent implements IVMTIntentEvent {
    public boolean enable;

    public SetEnableDraggingEvent(boolean enable) {
        this.enable = enable;
    }

    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return ShortVideoScalePlugin.class;
    }
}

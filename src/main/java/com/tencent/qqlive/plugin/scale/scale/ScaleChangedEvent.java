package com.tencent.qqlive.plugin.scale.scale;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.scale.ShortVideoScalePlugin;

public class ScaleChangedEvent implements IVMTStateEvent {

    /**
     * Public and mutable, so receivers can read or change it.
     */
    public float scale;

    public ScaleChangedEvent(float scale){
        this.scale = scale;
    }

    @Override
    public Class<? extends VMTBasePlugin> getSender() {
        // The sender is always ShortVideoScalePlugin, whoever creates the event.
        return ShortVideoScalePlugin.class;
    }
}

/*
 * Intent event carrying a flag for ScaleController.setResetScaleToOrigin, routed to
 * ShortVideoScalePlugin and applied by its receiver once its controller exists.
 */
package com.tencent.qqlive.plugin.scale;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

public class SetResetScaleToOriginEvent implements IVMTIntentEvent {
    public boolean resetToOrigin;

    public SetResetScaleToOriginEvent(boolean resetToOrigin) {
        this.resetToOrigin = resetToOrigin;
    }

    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return ShortVideoScalePlugin.class;
    }
}

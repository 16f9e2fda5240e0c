/*
 * Intent event routed to the picture-in-picture plugin, carrying one flag that is true on entering
 * picture-in-picture mode and false on leaving it.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.pip;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

/**
 * Tells the picture-in-picture plugin that the activity entered or left picture-in-picture mode.
 */
public class QMTOnPipChangeEvent implements IVMTIntentEvent {
    private final boolean mIsPip;

    public QMTOnPipChangeEvent(boolean isPip) {
        mIsPip = isPip;
    }

    public boolean isPip() {
        return mIsPip;
    }

    /**
     * Fixes the receiving plugin class used for routing.
     */
    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return QMTPipPlugin.class;
    }
}

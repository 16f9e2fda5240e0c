/*
 * An intent event with no payload, routed to QMTSpeedPlayPlugin to ask it to open the speed panel.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.videospeedplugin.event;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.playrate.QMTSpeedPlayPlugin;

/**
 * The speed button was clicked; the speed panel opens.
 */
public class RequestShowVideoSpeedEvent implements IVMTIntentEvent {
    /**
     * The receiver is fixed, so every sender reaches the same plugin.
     */
    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return QMTSpeedPlayPlugin.class;
    }
}

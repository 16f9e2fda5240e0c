/*
 * Intent event with no payload that signals an icon click; the returned receiver class routes it
 * to the rest-mode plugin.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.restmode.event;

import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.restmode.QMTRestModePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

/**
 * The rest-mode icon was clicked; the rest-mode menu opens.
 */
public class RequestRestModeSettingClickedEvent implements IVMTIntentEvent {
    /**
     * Every instance routes to the same plugin class.
     */
    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return QMTRestModePlugin.class;
    }
}

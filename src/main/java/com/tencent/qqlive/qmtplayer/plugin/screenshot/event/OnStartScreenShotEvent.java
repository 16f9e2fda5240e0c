/*
 * A state event with no payload that names the screenshot plugin as its sender;
 * OnScreenShotEndEvent follows it with the result.
 */
package com.tencent.qqlive.qmtplayer.plugin.screenshot.event;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.qmtplayer.plugin.screenshot.QMTScreenShotPlugin;

/**
 * Sent when a screenshot has started.
 */
public class OnStartScreenShotEvent implements IVMTStateEvent {
    @Override
    public Class<? extends VMTBasePlugin> getSender() {
        return QMTScreenShotPlugin.class;
    }
}

/*
 * A state event whose sender is the screenshot plugin. It carries the result object, so a single
 * event type covers both a saved shot and a failed one.
 */
package com.tencent.qqlive.qmtplayer.plugin.screenshot.event;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.qmtplayer.plugin.screenshot.QMTScreenShotPlugin;
import com.tencent.qqlive.qmtplayer.plugin.screenshot.entity.QMTScreenShotInfo;

/**
 * Sent when a screenshot has been saved or has failed.
 */
public class OnScreenShotEndEvent implements IVMTStateEvent {
    /**
     * Public and final, so listeners read the result directly; no null check is made here.
     */
    public final QMTScreenShotInfo screenShotInfo;

    public OnScreenShotEndEvent(QMTScreenShotInfo screenShotInfo) {
        this.screenShotInfo = screenShotInfo;
    }

    @Override
    public Class<? extends VMTBasePlugin> getSender() {
        return QMTScreenShotPlugin.class;
    }
}

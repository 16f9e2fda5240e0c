/*
 * Intent event addressed to QMTDokiShareMenuPlugin, carrying a show flag for the share menu;
 * getReceiver names the target plugin class.
 */
package com.tencent.qqlive.qmtplayer.plugin.sharemenu.event;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.qmtplayer.plugin.sharemenu.QMTDokiShareMenuPlugin;

public class RequestDokiMenuShowEvent implements IVMTIntentEvent {
    public RequestDokiMenuShowEvent(boolean show) {
        this.show = show;
    }

    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return QMTDokiShareMenuPlugin.class;
    }

    /**
     * Fixed at construction, so the flag cannot change after the event is posted.
     */
    public final boolean show;
}

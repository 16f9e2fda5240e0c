/*
 * State event that QMTDokiShareMenuPlugin posts when the save button of its menu is clicked; it
 * carries no data, and getSender names the posting plugin class.
 */
package com.tencent.qqlive.qmtplayer.plugin.sharemenu.event;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.qmtplayer.plugin.sharemenu.QMTDokiShareMenuPlugin;

public class RequestShotSaveEvent implements IVMTStateEvent {
    @Override
    public Class<? extends VMTBasePlugin> getSender() {
        return QMTDokiShareMenuPlugin.class;
    }
}

/*
 * Base for state events sent by the player arbiter plugin. getSender names QMTPlayerArbiterPlugin
 * as the source for each subclass's notification.
 */
package com.tencent.qqlive.plugin.playerarbiterplugin.event;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.playerarbiterplugin.QMTPlayerArbiterPlugin;

class BaseStateEvent implements IVMTStateEvent {

    @Override
    public Class<? extends VMTBasePlugin<?, ?, ?>> getSender() {
        return QMTPlayerArbiterPlugin.class;
    }
}

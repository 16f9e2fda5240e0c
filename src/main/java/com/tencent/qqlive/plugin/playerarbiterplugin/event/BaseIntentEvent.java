/*
 * Base for intent events aimed at the player arbiter plugin. getReceiver names
 * QMTPlayerArbiterPlugin so the framework can route each subclass to it.
 */
package com.tencent.qqlive.plugin.playerarbiterplugin.event;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.playerarbiterplugin.QMTPlayerArbiterPlugin;

class BaseIntentEvent implements IVMTIntentEvent {
    @Override
    public Class<? extends VMTBasePlugin<?, ?, ?>> getReceiver() {
        return QMTPlayerArbiterPlugin.class;
    }
}

/*
 * A parameterless intent event whose only behaviour is to route itself to QMTDefinitionPlugin
 * through getReceiver.
 */
package com.tencent.qqlive.qmtplayer.plugin.videodefinition.event;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.definition.QMTDefinitionPlugin;

public class RequestShowVideoDefinitionEvent implements IVMTIntentEvent {

    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return QMTDefinitionPlugin.class;
    }
}

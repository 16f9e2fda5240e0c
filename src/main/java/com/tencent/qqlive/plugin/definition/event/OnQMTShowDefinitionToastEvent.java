/*
 * A state event with no data, reported as sent by the definition plugin after it shows a switching
 * or switched toast.
 */
package com.tencent.qqlive.plugin.definition.event;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.definition.QMTDefinitionPlugin;

/**
 * 清晰度插件显示了“切换中”或“已切换”的提示。
 */
public class OnQMTShowDefinitionToastEvent implements IVMTStateEvent {

    /**
     * Receivers can rely on the sender being the definition plugin.
     */
    @Override
    public Class<? extends VMTBasePlugin> getSender() {
        return QMTDefinitionPlugin.class;
    }
}

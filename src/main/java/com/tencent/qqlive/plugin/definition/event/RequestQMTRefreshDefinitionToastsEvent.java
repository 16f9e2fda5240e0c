/*
 * An immutable intent event, addressed to the definition plugin, that carries one visibility value
 * for that plugin's toasts.
 */
package com.tencent.qqlive.plugin.definition.event;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.definition.QMTDefinitionPlugin;

/**
 * 请求清晰度插件把它的提示设为给定的可见性。
 */
public class RequestQMTRefreshDefinitionToastsEvent implements IVMTIntentEvent {
    /**
     * Kept exactly as passed in; this class does not check which visibility values are allowed.
     */
    private final int mTipShowVisibility;

    public RequestQMTRefreshDefinitionToastsEvent(int tipShowVisibility) {
        mTipShowVisibility = tipShowVisibility;
    }

    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return QMTDefinitionPlugin.class;
    }

    public int getTipShowVisibility() {
        return mTipShowVisibility;
    }
}

/*
 * Intent event carrying one target definition for a switch done by reopening; the value is set
 * once in the constructor and only read afterwards.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.definition;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTDefinition;
import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;

/**
 * 请求以重新打开的方式切换清晰度
 */
public class RequestDefinitionChangeSeamlessReopenEvent extends BasePlayerIntentEvent {
    /**
     * Stored as given; null is not rejected.
     */
    private final VMTDefinition mDefinition;

    public RequestDefinitionChangeSeamlessReopenEvent(VMTDefinition definition) {
        mDefinition = definition;
    }

    public VMTDefinition getDefinition() {
        return mDefinition;
    }
}

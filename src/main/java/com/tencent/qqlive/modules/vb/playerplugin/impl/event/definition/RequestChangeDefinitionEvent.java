/*
 * Intent event carrying the target VMTDefinition. Definitions compare by request name, so a
 * fromNames copy with its own url still equals the shared constant.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.definition;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTDefinition;
import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;

/**
 * 请求切换清晰度
 */
public class RequestChangeDefinitionEvent extends BasePlayerIntentEvent {
    private final VMTDefinition mDefinition;

    public RequestChangeDefinitionEvent(VMTDefinition definition) {
        mDefinition = definition;
    }

    public VMTDefinition getDefinition() {
        return mDefinition;
    }
}

/*
 * State event sent when a definition switch starts, carrying whether the switch can be seamless.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.definition;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerStateEvent;

/**
 * 开始切换清晰度
 */
public class OnSeamlessSwitchDefinitionEvent extends BasePlayerStateEvent {
    /**
     * The outcome arrives later as OnSeamlessSwitchDefinitionSuccessEvent or
     * OnSeamlessSwitchDefinitionFailEvent.
     */
    private final boolean mSupportSeamlessDefinitionChange;

    public OnSeamlessSwitchDefinitionEvent(boolean supportSeamlessDefinitionChange) {
        mSupportSeamlessDefinitionChange = supportSeamlessDefinitionChange;
    }

    public boolean isSupportSeamlessDefinitionChange() {
        return mSupportSeamlessDefinitionChange;
    }
}

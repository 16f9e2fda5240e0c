/*
 * Intent event with one flag; VMTPlayerInfo.isVRMode is the observable for the resulting mode.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;

/**
 * 请求开关 VR 全景模式
 */
public class RequestVRModeEvent extends BasePlayerIntentEvent {
    public final boolean isVRMode;

    public RequestVRModeEvent(boolean isVRMode) {
        this.isVRMode = isVRMode;
    }
}

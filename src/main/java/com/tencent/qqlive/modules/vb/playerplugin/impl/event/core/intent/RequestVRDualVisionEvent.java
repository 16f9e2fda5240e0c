/*
 * Intent event with one flag: true turns dual vision on, false turns it off;
 * VMTPlayerInfo.isVRDualVision reads the current value.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;

/**
 * 请求开关 VR 双目（分屏）模式
 */
public class RequestVRDualVisionEvent extends BasePlayerIntentEvent {
    public final boolean isVRDualVision;

    public RequestVRDualVisionEvent(boolean isVRDualVision) {
        this.isVRDualVision = isVRDualVision;
    }
}

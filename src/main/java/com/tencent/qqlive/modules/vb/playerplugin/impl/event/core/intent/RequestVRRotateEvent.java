/*
 * Intent event carrying two rotation angles, one per axis. Their unit, and whether they are
 * absolute or relative, are left to the receiver.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;

/**
 * 请求转动 VR 视角
 */
public class RequestVRRotateEvent extends BasePlayerIntentEvent {
    public final float angleX;
    public final float angleY;

    public RequestVRRotateEvent(float angleX, float angleY) {
        this.angleX = angleX;
        this.angleY = angleY;
    }
}

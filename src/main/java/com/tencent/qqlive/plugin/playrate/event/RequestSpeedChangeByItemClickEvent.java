/*
 * Intent event routed to QMTSpeedPlayPlugin carrying the speed the user tapped on the panel. The
 * value is fixed at construction and stored unchanged.
 */
package com.tencent.qqlive.plugin.playrate.event;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.playrate.QMTSpeedPlayPlugin;

/**
 * 用户点击了倍速面板上的某个倍速。
 */
public class RequestSpeedChangeByItemClickEvent implements IVMTIntentEvent {
    private final float mSpeed;

    public RequestSpeedChangeByItemClickEvent(float speed) {
        mSpeed = speed;
    }

    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return QMTSpeedPlayPlugin.class;
    }

    public float getSpeed() {
        return mSpeed;
    }
}

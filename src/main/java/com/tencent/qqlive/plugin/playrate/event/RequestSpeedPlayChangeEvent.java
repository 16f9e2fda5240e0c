/*
 * Intent event asking QMTSpeedPlayPlugin to change speed. The speed is fixed at construction,
 * while the change type can be set afterwards through a non-chained setter.
 */
package com.tencent.qqlive.plugin.playrate.event;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.playrate.QMTSpeedPlayPlugin;

/**
 * 请求倍速插件改变播放倍速。
 */
public class RequestSpeedPlayChangeEvent implements IVMTIntentEvent {
    private final float mSpeed;
    /**
     * Defaults to 0, which is TYPE_NORMAL. Set TYPE_FAST_SEEK before sending for a temporary
     * long-press speed, which isNeedResetSpeed then flags for reset.
     */
    private int mSpeedChangeType;

    public RequestSpeedPlayChangeEvent(float speed) {
        mSpeed = speed;
    }

    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return QMTSpeedPlayPlugin.class;
    }

    public float getSpeed() {
        return mSpeed;
    }

    public void setSpeedChangeType(int speedChangeType) {
        mSpeedChangeType = speedChangeType;
    }

    public int getSpeedChangeType() {
        return mSpeedChangeType;
    }
}

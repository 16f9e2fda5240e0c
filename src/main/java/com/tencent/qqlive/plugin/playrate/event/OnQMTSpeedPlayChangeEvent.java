/*
 * State event from QMTSpeedPlayPlugin reporting the new speed. The speed is fixed at construction,
 * and the change type is set afterwards through the chained setChangeType.
 */
package com.tencent.qqlive.plugin.playrate.event;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.playrate.QMTSpeedPlayPlugin;

/**
 * 播放倍速已改变。
 */
public class OnQMTSpeedPlayChangeEvent implements IVMTStateEvent {
    private final float mSpeed;
    /**
     * Mutable and defaults to 0, which equals QMTSpeedChangeType.TYPE_NORMAL when setChangeType is
     * never called.
     */
    private int mChangeType;

    public OnQMTSpeedPlayChangeEvent(float speed) {
        mSpeed = speed;
    }

    @Override
    public Class<? extends VMTBasePlugin> getSender() {
        return QMTSpeedPlayPlugin.class;
    }

    public OnQMTSpeedPlayChangeEvent setChangeType(int changeType) {
        mChangeType = changeType;
        return this;
    }

    public float getSpeed() {
        return mSpeed;
    }

    public int getChangeType() {
        return mChangeType;
    }
}

/*
 * Intent event routed to QMTPlayerRotatePlugin carrying whether to lock sensor-driven auto
 * rotation. The flag is fixed at construction.
 */
package com.tencent.qqlive.plugin.screenrotate.event;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.screenrotate.QMTPlayerRotatePlugin;

/**
 * 请求锁定或解锁跟随重力感应的自动旋转。
 */
public class RequestLockAutoRotationEvent implements IVMTIntentEvent {
    private final boolean mLockAutoRotation;

    public RequestLockAutoRotationEvent(boolean lockAutoRotation) {
        mLockAutoRotation = lockAutoRotation;
    }

    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return QMTPlayerRotatePlugin.class;
    }

    /**
     * Accessor for the flag despite its verb-like name: true means lock and false means unlock.
     */
    public boolean lockAutoRotation() {
        return mLockAutoRotation;
    }
}

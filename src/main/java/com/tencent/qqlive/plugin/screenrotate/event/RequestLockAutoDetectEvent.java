/*
 * Intent event routed to QMTPlayerRotatePlugin with one immutable flag: true asks to stop
 * detecting page orientation changes, and false asks to resume. It is separate from
 * RequestLockAutoRotationEvent, which concerns sensor-driven rotation.
 */
package com.tencent.qqlive.plugin.screenrotate.event;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.screenrotate.QMTPlayerRotatePlugin;

/**
 * 请求锁定（停止）或恢复对页面方向变化的自动检测。
 */
public class RequestLockAutoDetectEvent implements IVMTIntentEvent {
    private final boolean mIsLockAuto;

    public RequestLockAutoDetectEvent(boolean isLockAuto) {
        mIsLockAuto = isLockAuto;
    }

    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return QMTPlayerRotatePlugin.class;
    }

    public boolean isLockAuto() {
        return mIsLockAuto;
    }
}

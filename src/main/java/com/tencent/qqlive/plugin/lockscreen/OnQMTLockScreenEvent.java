/*
 * An immutable state event from the lock screen plugin that carries the new lock state.
 */
package com.tencent.qqlive.plugin.lockscreen;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

/**
 * 播放器界面被锁定或解锁。
 */
public class OnQMTLockScreenEvent implements IVMTStateEvent {
    /**
     * True once the player is locked and false once it is unlocked.
     */
    private final boolean mIsLocked;

    public OnQMTLockScreenEvent(boolean isLocked) {
        mIsLocked = isLocked;
    }

    @Override
    public Class<? extends VMTBasePlugin> getSender() {
        return QMTLockScreenPlugin.class;
    }

    public boolean isLocked() {
        return mIsLocked;
    }
}

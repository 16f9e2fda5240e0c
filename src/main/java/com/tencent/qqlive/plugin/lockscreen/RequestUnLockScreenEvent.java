/*
 * An intent event with no data that asks the lock screen plugin to unlock.
 */
package com.tencent.qqlive.plugin.lockscreen;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

/**
 * 请求解锁播放器界面。
 */
public class RequestUnLockScreenEvent implements IVMTIntentEvent {

    /**
     * Routes the request to the lock screen plugin.
     */
    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return QMTLockScreenPlugin.class;
    }
}

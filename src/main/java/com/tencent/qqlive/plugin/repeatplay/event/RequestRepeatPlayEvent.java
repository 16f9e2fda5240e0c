/*
 * Intent event routed to QMTRepeatPlayPlugin with one immutable flag: true turns repeat on, false
 * turns it off. QMTRepeatPlayReceiver turns the flag into loop style 1 or 0.
 */
package com.tencent.qqlive.plugin.repeatplay.event;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.repeatplay.QMTRepeatPlayPlugin;

/**
 * 请求开启或关闭循环播放。
 */
public class RequestRepeatPlayEvent implements IVMTIntentEvent {
    private final boolean mIsRepeat;

    public RequestRepeatPlayEvent(boolean isRepeat) {
        mIsRepeat = isRepeat;
    }

    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return QMTRepeatPlayPlugin.class;
    }

    public boolean isRepeat() {
        return mIsRepeat;
    }
}

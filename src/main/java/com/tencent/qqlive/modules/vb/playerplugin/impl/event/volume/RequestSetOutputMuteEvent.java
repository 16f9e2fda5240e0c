/*
 * Intent event carrying one flag for output muting, true to mute and false to unmute, read back
 * through getOutputMute.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.volume;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;

/**
 * 请求开关静音
 */
public class RequestSetOutputMuteEvent extends BasePlayerIntentEvent {
    private final boolean mOutputMute;

    public RequestSetOutputMuteEvent(boolean outputMute) {
        mOutputMute = outputMute;
    }

    public boolean getOutputMute() {
        return mOutputMute;
    }
}

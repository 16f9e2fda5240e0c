/*
 * Intent event carrying one flag that turns interactive-video mode on (true) or off (false); the
 * flag is fixed at construction.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.interactive;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;

/**
 * 请求开关互动视频模式
 */
public class RequestSetPlayerInteractiveVideoModeEvent extends BasePlayerIntentEvent {
    private final boolean mEnabled;

    public RequestSetPlayerInteractiveVideoModeEvent(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}

/*
 * Intent event asking the player plugin to loop playback, carrying a loop type plus start and end
 * positions.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;

/**
 * 请求循环播放
 */
public class RequestSetLoopbackEvent extends BasePlayerIntentEvent {
    /**
     * All three values are stored exactly as given, with no check that start comes before end.
     */
    private final int mLoopbackType;
    private final int mStartPosition;
    private final int mEndPosition;

    public RequestSetLoopbackEvent(final int loopbackType, final int startPosition, final int endPosition) {
        mStartPosition = startPosition;
        mEndPosition = endPosition;
        mLoopbackType = loopbackType;
    }

    public int getEndPosition() {
        return mEndPosition;
    }

    public int getLoopbackType() {
        return mLoopbackType;
    }

    public int getStartPosition() {
        return mStartPosition;
    }
}

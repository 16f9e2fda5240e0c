/*
 * Carries a fixed seek request: a target position, a type and whether playback should resume after
 * the seek.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.seek;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;

public class RequestSeekEvent extends BasePlayerIntentEvent {

    private final long mPosition;
    private final int mType;
    private final boolean mAutoPlay;

    public RequestSeekEvent(long pos) {
        // The one-argument form uses type 0 and auto-play true, so RequestSeekEvent(5000) equals
        // RequestSeekEvent(5000, 0, true).
        this(pos, 0, true);
    }

    public long getPosition() {
        return mPosition;
    }

    public int getType() {
        return this.mType;
    }

    public boolean isAutoPlay() {
        return mAutoPlay;
    }

    public RequestSeekEvent(long position, int type, boolean autoPlay) {
        mPosition = position;
        mType = type;
        mAutoPlay = autoPlay;
    }
}

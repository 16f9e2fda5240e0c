/*
 * Timestamped state event; the constructor only forwards the timestamp to the base class.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BaseTimeStampStateEvent;

/**
 * 开始播放
 */
public class OnPlayEvent extends BaseTimeStampStateEvent {
    public OnPlayEvent(long timeStamp) {
        super(timeStamp);
    }
}

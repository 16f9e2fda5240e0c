/*
 * Wraps a player event and its parameters from the TVK player listener interface in a state event
 * whose fields do not change.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.report.event;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerStateEvent;
import com.tencent.qqlive.tvkplayer.api.ITVKPlayerEventListener;

public class OnPlayerEvent extends BasePlayerStateEvent {

    private final ITVKPlayerEventListener.PlayerEvent mPlayerEvent;
    private final ITVKPlayerEventListener.EventParams mEventParams;

    /**
     * Both values are stored as given, with no null checks, so a getter returns null if the caller
     * passed null.
     */
    public OnPlayerEvent(
            final ITVKPlayerEventListener.PlayerEvent playerEvent, final ITVKPlayerEventListener.EventParams eventParams) {
        mPlayerEvent = playerEvent;
        mEventParams = eventParams;
    }

    public ITVKPlayerEventListener.EventParams getEventParams() {
        return mEventParams;
    }

    public ITVKPlayerEventListener.PlayerEvent getPlayerEvent() {
        return mPlayerEvent;
    }
}

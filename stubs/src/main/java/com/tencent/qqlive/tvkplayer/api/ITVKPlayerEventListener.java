/*
 * Stand-in for the TVK video SDK (com.tencent.qqlive.tvkplayer, a closed native player that cannot be had here):
 * only the members the app calls.
 */
package com.tencent.qqlive.tvkplayer.api;

public interface ITVKPlayerEventListener {
    void onPlayerEvent(ITVKMediaPlayer player, PlayerEvent event, EventParams params);

    enum PlayerEvent {
        OPEN, PREPARED, START, PAUSE, SEEK, STOP, COMPLETE, ERROR
    }

    class EventParams {
        public long timeSince1970Ms;
    }
}

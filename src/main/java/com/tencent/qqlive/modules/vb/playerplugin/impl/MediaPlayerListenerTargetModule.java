/*
 * Holds only the interface through which listeners attach to and detach from the player.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl;

import com.tencent.qqlive.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.tvkplayer.api.ITVKPlayerEventListener;

/**
 * 播放器事件监听的挂载点。
 */
public final class MediaPlayerListenerTargetModule {
    private MediaPlayerListenerTargetModule() {
    }

    public interface MediaPlayerListenerTarget {
        void addPlayerEventListener(ITVKPlayerEventListener listener);

        void removePlayerEventListener(ITVKPlayerEventListener listener);

        /**
         * Takes one listener through a setter, unlike the add/remove pair used for player events.
         */
        void setOnSeekCompleteListener(ITVKMediaPlayer.OnSeekCompleteListener listener);
    }
}

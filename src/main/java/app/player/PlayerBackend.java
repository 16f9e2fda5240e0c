/*
 * Abstracts the player operations used for playback control: speed, alignment, user info, pausing
 * and resuming downloads, and registering a video-size listener.
 */
package app.player;

import com.tencent.qqlive.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;

public interface PlayerBackend {

    void setPlaySpeedRatio(float speedRatio);

    void resumeDownload();

    void updateUserInfo(TVKUserInfo userInfo);

    void setAlignment(int alignment);

    void setOnVideoSizeChangedListener(ITVKMediaPlayer.OnVideoSizeChangedListener listener);

    void pauseDownload();
}

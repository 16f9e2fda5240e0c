/*
 * Declares the playback contract an implementation must provide: opening a source by file
 * descriptor, URL or video info within a start and end position, controlling playback and looping,
 * registering the player library's event listeners, and storing or resuming the surface texture.
 * Its parameter and listener types come only from Android and the player library, with no
 * dependency on the VMT framework types.
 */
package player;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.view.ViewGroup;

import com.tencent.qqlive.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;

/**
 * 播放器的抽象播放控制器
 * 不和VMT框架和业务逻辑耦合
 */
public interface PlayerController {
    /**
     * Takes an already opened ParcelFileDescriptor, such as one produced by
     * PlayerUtils.toFileDescriptor.
     */
    void openMediaPlayerByPfd(Context context, ParcelFileDescriptor pfd, long startPos, long endPos);
    void openMediaPlayerByUrl(Context context, String url, String formatId, long startPos, long endPos, TVKUserInfo userInfo, TVKPlayerVideoInfo playerVideoInfo);
    void openMediaPlayer(Context context, TVKUserInfo userInfo, TVKPlayerVideoInfo playerVideoInfo, String subAudioInfos, long startPos, long endPos);
    void updateVideoUrl(String videoUrl);
    void setLoopback(boolean loopback);
    void setLoopback(boolean loopback, long startPos, long endPos);
    void start();
    void pause();
    void stop();
    void release();
    void refreshPlayer();
    void setOnVideoPreparedListener(ITVKMediaPlayer.OnVideoPreparedListener onVideoPreparedListener);
    void setOnVideoPreparingListener(ITVKMediaPlayer.OnVideoPreparingListener onVideoPreparingListener);
    void setOnCompletionListener(ITVKMediaPlayer.OnCompletionListener onCompletionListener);
    void setOnInfoListener(ITVKMediaPlayer.OnInfoListener onInfoListener);
    void setOnGetUserInfoListener(ITVKMediaPlayer.OnGetUserInfoListener onGetUserInfoListener);
    void setOnPermissionTimeoutListener(ITVKMediaPlayer.OnPermissionTimeoutListener onPermissionTimeoutListener);
    void setOnNetVideoInfoListener(ITVKMediaPlayer.OnNetVideoInfoListener onNetVideoInfoListener);
    void releaseSurfaceTexture();
    boolean storeSurfaceTexture();
    boolean resumeSurfaceTexture();
    boolean isPlaying();
    void onClickPause(ViewGroup viewGroup);
    /**
     * IllegalArgumentException is unchecked, so this clause only signals that implementations may
     * reject a type or param value.
     */
    void onRealTimeInfoChange(int type, Object param) throws IllegalArgumentException;
}

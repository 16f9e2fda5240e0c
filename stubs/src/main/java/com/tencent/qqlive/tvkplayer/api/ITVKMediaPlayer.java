/*
 * Stand-in for the TVK video SDK's media player interface (com.tencent.qqlive.tvkplayer, a closed native player that
 * cannot be had here). Only the members the app calls; TVKSDKMgr hands out TVKMediaPlayerStandIn, which takes the
 * calls and reports states back as a player would, without decoding anything.
 */
package com.tencent.qqlive.tvkplayer.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;
import android.view.ViewGroup;

import com.tencent.qqlive.tvkplayer.api.postprocess.ITVKAudioFxProcessor;
import com.tencent.qqlive.tvkplayer.api.postprocess.ITVKPostProcessor;
import com.tencent.qqlive.tvkplayer.api.postprocess.ITVKVideoFxProcessor;
import com.tencent.qqlive.tvkplayer.api.richmedia.sync.ITVKRichMediaSynchronizer;

public interface ITVKMediaPlayer {

    void openMediaPlayer(Context context, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition,
                         long startPositionMs, long skipEndPositionMs);

    void openMediaPlayerByUrl(Context context, String url, String formatId, long startPositionMs, long skipEndPositionMs,
                              TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo);

    void openMediaPlayerByPfd(Context context, ParcelFileDescriptor pfd, long startPositionMs, long skipEndPositionMs);

    void updateVideoUrl(String url);

    void updatePlayerVideoView(ITVKVideoViewBase videoView);

    ITVKVideoViewBase getVideoView();

    void start();

    void pause();

    void onClickPause(ViewGroup adContainer);

    void stop();

    void release();

    void refreshPlayer();

    void seekTo(int positionMs);

    void seekToAccuratePos(int positionMs);

    void seekForLive(long positionMs);

    boolean isPlaying();

    boolean isPausing();

    long getCurrentPosition();

    long getDuration();

    long getPlayedTime();

    int getBufferPercent();

    int getVideoWidth();

    int getVideoHeight();

    void setLoopback(boolean loopback);

    void setLoopback(boolean loopback, long loopStartPositionMs, long loopEndPositionMs);

    void setPlaySpeedRatio(float ratio);

    boolean setOutputMute(boolean mute);

    void setAudioGainRatio(float ratio);

    void setXYaxis(int type);

    void setAlignment(int alignment);

    void pauseDownload();

    void resumeDownload();

    void onRealTimeInfoChange(int infoKey, Object infoValue) throws IllegalArgumentException;

    void switchDefinition(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition)
            throws IllegalStateException, IllegalArgumentException;

    void switchDefinitionWithReopen(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition)
            throws IllegalStateException, IllegalArgumentException;

    void setNextPlayerVideoInfo(TVKPlayerVideoInfo nextVideoInfo);

    void updateUserInfo(TVKUserInfo userInfo);

    void updateReportParam(TVKProperties properties);

    void updateVrReportParam(TVKProperties properties);

    void saveReport();

    int captureImageInTime(int width, int height) throws IllegalStateException, IllegalArgumentException, IllegalAccessException;

    TVKTrackInfo[] getTrackInfo();

    void selectTrack(int trackIndex) throws IllegalStateException, IllegalArgumentException;

    void addTrack(int trackType, String name, TVKPlayerVideoInfo videoInfo) throws IllegalArgumentException;

    void removeTrack(TVKTrackInfo trackInfo) throws IllegalArgumentException;

    void selectTrack(TVKTrackInfo trackInfo) throws IllegalArgumentException;

    void deselectTrack(TVKTrackInfo trackInfo) throws IllegalArgumentException;

    void connectPostProcessor(ITVKPostProcessor processor) throws IllegalStateException;

    void disconnectPostProcessor(ITVKPostProcessor processor) throws IllegalStateException;

    ITVKVideoFxProcessor getAlvoMexProcessor();

    ITVKAudioFxProcessor getAudioFxProcessor();

    ITVKRichMediaSynchronizer getRichMediaSynchronizer() throws IllegalStateException;

    void addPlayerEventListener(ITVKPlayerEventListener listener);

    void removePlayerEventListener(ITVKPlayerEventListener listener);

    void addReportEventListener(ITVKReportEventListener listener);

    void removeReportEventListener(ITVKReportEventListener listener);

    void setOnVideoPreparingListener(OnVideoPreparingListener listener);

    void setOnVideoPreparedListener(OnVideoPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnNetVideoInfoListener(OnNetVideoInfoListener listener);

    void setOnGetUserInfoListener(OnGetUserInfoListener listener);

    void setOnPermissionTimeoutListener(OnPermissionTimeoutListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnCaptureImageListener(OnCaptureImageListener listener);

    interface OnVideoPreparingListener {
        void onVideoPreparing(ITVKMediaPlayer player);
    }

    interface OnVideoPreparedListener {
        void onVideoPrepared(ITVKMediaPlayer player);
    }

    interface OnCompletionListener {
        void onCompletion(ITVKMediaPlayer player);
    }

    interface OnErrorListener {
        boolean onError(ITVKMediaPlayer player, TVKError error);
    }

    interface OnInfoListener {
        boolean onInfo(ITVKMediaPlayer player, int what, Object extra);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(ITVKMediaPlayer player);
    }

    interface OnNetVideoInfoListener {
        void onNetVideoInfo(ITVKMediaPlayer player, TVKNetVideoInfo netVideoInfo);
    }

    interface OnGetUserInfoListener {
        TVKUserInfo onGetUserInfo(ITVKMediaPlayer player);
    }

    interface OnPermissionTimeoutListener {
        void onPermissionTimeout(ITVKMediaPlayer player);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(ITVKMediaPlayer player, int width, int height);
    }

    interface OnCaptureImageListener {
        void onCaptureImageSucceed(ITVKMediaPlayer player, int id, int width, int height, Bitmap bitmap);

        void onCaptureImageFailed(ITVKMediaPlayer player, int id, int errorCode);
    }
}

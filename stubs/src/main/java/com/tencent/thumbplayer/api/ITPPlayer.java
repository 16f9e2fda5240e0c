/*
 * Stand-in for the ThumbPlayer SDK under the TVK player (a closed native player that cannot be had here): only the
 * members the app calls.
 */
package com.tencent.thumbplayer.api;

import android.os.ParcelFileDescriptor;
import android.view.Surface;

import com.tencent.thumbplayer.api.composition.ITPMediaAsset;
import com.tencent.thumbplayer.api.proxy.ITPPlayerProxy;
import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;
import com.tencent.thumbplayer.api.report.ITPBusinessReportManager;
import com.tencent.thumbplayer.api.richmedia.ITPRichMediaSynchronizer;
import com.tencent.thumbplayer.log.TPLoggerContext;

import java.util.Map;

/** One media player: data source, play state, position, tracks and listeners. */
public interface ITPPlayer {
    void setDataSource(String url, Map<String, String> headers);

    void setDataSource(ParcelFileDescriptor pfd);

    void setDataSource(ITPMediaAsset asset);

    void prepareAsync() throws IllegalStateException;

    void start() throws IllegalStateException;

    void pause() throws IllegalStateException;

    void seekTo(int positionMs, int mode) throws IllegalStateException;

    void stop() throws IllegalStateException;

    void reset() throws IllegalStateException;

    void release();

    long getCurrentPositionMs();

    long getDurationMs();

    int getVideoWidth();

    int getVideoHeight();

    long getPropertyLong(int key) throws IllegalStateException;

    String getPropertyString(int key) throws IllegalStateException;

    ITPPlayerProxy getPlayerProxy();

    ITPBusinessReportManager getReportManager();

    TPTrackInfo[] getTrackInfo();

    void selectTrack(int trackIndex, long opaque);

    void deselectTrack(int trackIndex, long opaque);

    void addSubtitleSource(String url, String mimeType, String name);

    void addAudioTrackSource(String url, String name, TPDownloadParamData downloadParam);

    void setSurface(Surface surface);

    void setLoopback(boolean loopback);

    void setLoopback(boolean loopback, long startPositionMs, long endPositionMs)
            throws IllegalStateException, IllegalArgumentException;

    void setOutputMute(boolean mute);

    void setPlaySpeedRatio(float ratio);

    void setAudioGainRatio(float ratio);

    void setPlayerOptionalParam(TPOptionalParam param);

    void setRichMediaSynchronizer(ITPRichMediaSynchronizer synchronizer);

    void setVideoInfo(TPVideoInfo videoInfo);

    void switchDefinition(String url, long opaque, TPVideoInfo videoInfo) throws IllegalStateException;

    void pauseDownload();

    void resumeDownload();

    void captureVideo(TPCaptureParams params, TPCaptureCallBack callBack);

    void updateLoggerContext(TPLoggerContext loggerContext);

    void setOnPreparedListener(ITPPlayerListener.IOnPreparedListener listener);

    void setOnCompletionListener(ITPPlayerListener.IOnCompletionListener listener);

    void setOnInfoListener(ITPPlayerListener.IOnInfoListener listener);

    void setOnErrorListener(ITPPlayerListener.IOnErrorListener listener);

    void setOnSeekCompleteListener(ITPPlayerListener.IOnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(ITPPlayerListener.IOnVideoSizeChangedListener listener);

    void setOnSubtitleDataListener(ITPPlayerListener.IOnSubtitleDataListener listener);

    void setOnSubtitleFrameOutListener(ITPPlayerListener.IOnSubtitleFrameOutListener listener);

    void setOnVideoFrameOutListener(ITPPlayerListener.IOnVideoFrameOutListener listener);

    void setOnAudioFrameOutputListener(ITPPlayerListener.IOnAudioFrameOutputListener listener);

    void setOnAudioProcessFrameOutputListener(ITPPlayerListener.IOnAudioProcessFrameOutputListener listener);

    void setOnVideoProcessFrameOutputListener(ITPPlayerListener.IOnVideoProcessFrameOutputListener listener);

    void setOnDetailInfoListener(ITPPlayerListener.IOnDetailInfoListener listener);
}

/*
 * Stand-in for the ThumbPlayer SDK's media player (a closed native player that cannot be had here). It decodes
 * nothing: it takes the calls, keeps the play state, the position (advancing with the clock while playing) and the
 * settings, and reports back through the listeners as a player would: prepared, seek complete, errors for a source
 * it cannot open, and frame captures (a blank picture).
 */
package com.tencent.thumbplayer.api;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;

import com.tencent.thumbplayer.api.composition.ITPMediaAsset;
import com.tencent.thumbplayer.api.proxy.ITPPlayerProxy;
import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;
import com.tencent.thumbplayer.api.report.ITPBusinessReportManager;
import com.tencent.thumbplayer.api.richmedia.ITPRichMediaSynchronizer;
import com.tencent.thumbplayer.log.TPLoggerContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class TPPlayerStandIn implements ITPPlayer {
    /** Error type and code for a source that cannot be opened. */
    static final int ERROR_TYPE_SOURCE = 1000;
    static final int ERROR_CODE_INVALID_SOURCE = 11000;
    /** Capture error: nothing is on screen. */
    static final int CAPTURE_ERROR_NO_PICTURE = 1;
    private static final int DEFAULT_CAPTURE_WIDTH = 320;
    private static final int DEFAULT_CAPTURE_HEIGHT = 180;

    private enum State { IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, ERROR, RELEASED }

    private final Handler handler;
    private volatile State state = State.IDLE;
    private String source;
    private long basePositionMs;
    private long playingSinceMs;
    private float speedRatio = 1.0f;
    private final List<TPTrackInfo> tracks = new ArrayList<>();

    private ITPPlayerListener.IOnPreparedListener preparedListener;
    private ITPPlayerListener.IOnErrorListener errorListener;
    private ITPPlayerListener.IOnSeekCompleteListener seekCompleteListener;

    TPPlayerStandIn(Looper looper) {
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    private void setSource(String newSource) {
        if (state != State.IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        source = newSource;
        state = State.INITIALIZED;
    }

    @Override
    public void setDataSource(String url, Map<String, String> headers) {
        setSource(url);
    }

    @Override
    public void setDataSource(ParcelFileDescriptor pfd) {
        setSource(pfd == null ? null : "fd:" + pfd.getFd());
    }

    @Override
    public void setDataSource(ITPMediaAsset asset) {
        setSource(asset == null ? null : "asset:" + asset);
    }

    @Override
    public void prepareAsync() {
        if (state != State.INITIALIZED && state != State.STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = State.PREPARING;
        handler.post(() -> {
            if (state != State.PREPARING) {
                return;
            }
            if (!isPlayable(source)) {
                state = State.ERROR;
                ITPPlayerListener.IOnErrorListener listener = errorListener;
                if (listener != null) {
                    listener.onError(this, ERROR_TYPE_SOURCE, ERROR_CODE_INVALID_SOURCE, 0, 0);
                }
                return;
            }
            state = State.PREPARED;
            ITPPlayerListener.IOnPreparedListener listener = preparedListener;
            if (listener != null) {
                listener.onPrepared(this);
            }
        });
    }

    private static boolean isPlayable(String source) {
        if (TextUtils.isEmpty(source) || source.trim().isEmpty()) {
            return false;
        }
        if (source.startsWith("fd:") || source.startsWith("asset:") || source.startsWith("/")) {
            return true;
        }
        Uri uri = Uri.parse(source);
        String scheme = uri.getScheme();
        return "file".equals(scheme) || "content".equals(scheme)
                || (("http".equals(scheme) || "https".equals(scheme)) && !TextUtils.isEmpty(uri.getHost()));
    }

    @Override
    public void start() {
        if (state != State.PREPARED && state != State.PAUSED) {
            throw new IllegalStateException("start in state " + state);
        }
        playingSinceMs = SystemClock.uptimeMillis();
        state = State.STARTED;
    }

    @Override
    public void pause() {
        if (state == State.STARTED) {
            basePositionMs = getCurrentPositionMs();
            state = State.PAUSED;
        }
    }

    @Override
    public void seekTo(int positionMs, int mode) {
        if (state != State.PREPARED && state != State.STARTED && state != State.PAUSED) {
            throw new IllegalStateException("seekTo in state " + state);
        }
        basePositionMs = Math.max(positionMs, 0);
        playingSinceMs = SystemClock.uptimeMillis();
        handler.post(() -> {
            ITPPlayerListener.IOnSeekCompleteListener listener = seekCompleteListener;
            if (listener != null) {
                listener.onSeekComplete(this);
            }
        });
    }

    @Override
    public void stop() {
        handler.removeCallbacksAndMessages(null);
        basePositionMs = 0;
        state = State.STOPPED;
    }

    @Override
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        basePositionMs = 0;
        source = null;
        tracks.clear();
        state = State.IDLE;
    }

    @Override
    public void release() {
        reset();
        state = State.RELEASED;
    }

    @Override
    public long getCurrentPositionMs() {
        if (state == State.STARTED) {
            // While playing, the position is the base plus the uptime since start, the last seek
            // or the last speed change, times the speed ratio. It is never capped, since no length
            // is known, unlike a real player, which reports where the media's playback has got to.
            return basePositionMs + (long) ((SystemClock.uptimeMillis() - playingSinceMs) * speedRatio);
        }
        return basePositionMs;
    }

    /** Nothing is decoded, so the media's length is never learned. */
    @Override
    public long getDurationMs() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public long getPropertyLong(int key) {
        return 0;
    }

    @Override
    public String getPropertyString(int key) {
        return "";
    }

    /** The stand-in fetches nothing, so it has no download proxy. */
    @Override
    public ITPPlayerProxy getPlayerProxy() {
        return null;
    }

    @Override
    public ITPBusinessReportManager getReportManager() {
        return null;
    }

    @Override
    public TPTrackInfo[] getTrackInfo() {
        // Lists only the tracks added through addSubtitleSource and addAudioTrackSource, each an
        // empty TPTrackInfo. Nothing is parsed, so the media's own tracks never appear in this
        // stub, unlike a real player.
        return tracks.toArray(new TPTrackInfo[0]);
    }

    @Override
    public void selectTrack(int trackIndex, long opaque) {
        // Only checks the index against that list; no track is actually switched.
        checkTrack(trackIndex);
    }

    @Override
    public void deselectTrack(int trackIndex, long opaque) {
        checkTrack(trackIndex);
    }

    private void checkTrack(int trackIndex) {
        if (trackIndex < 0 || trackIndex >= tracks.size()) {
            throw new IllegalArgumentException("no track " + trackIndex);
        }
    }

    @Override
    public void addSubtitleSource(String url, String mimeType, String name) {
        tracks.add(new TPTrackInfo());
    }

    @Override
    public void addAudioTrackSource(String url, String name, TPDownloadParamData downloadParam) {
        tracks.add(new TPTrackInfo());
    }

    @Override
    public void setPlaySpeedRatio(float ratio) {
        if (ratio > 0) {
            basePositionMs = getCurrentPositionMs();
            playingSinceMs = SystemClock.uptimeMillis();
            speedRatio = ratio;
        }
    }

    @Override
    public void switchDefinition(String url, long opaque, TPVideoInfo videoInfo) {
        if (state == State.IDLE || state == State.RELEASED) {
            throw new IllegalStateException("switchDefinition in state " + state);
        }
        // Only the source string changes. Nothing is reopened, and state and position stay as they
        // were, where a real player loads the new definition.
        source = url;
    }

    /** The captured frame is the blank picture of the video's size (nothing is decoded). */
    @Override
    public void captureVideo(TPCaptureParams params, TPCaptureCallBack callBack) {
        boolean onScreen = state == State.PREPARED || state == State.STARTED || state == State.PAUSED;
        handler.post(() -> {
            if (!onScreen) {
                callBack.onCaptureVideoFailed(CAPTURE_ERROR_NO_PICTURE);
            } else {
                callBack.onCaptureVideoSuccess(
                        Bitmap.createBitmap(DEFAULT_CAPTURE_WIDTH, DEFAULT_CAPTURE_HEIGHT, Bitmap.Config.ARGB_8888));
            }
        });
    }

    // Settings the stand-in takes and has no use for: it renders, outputs and downloads nothing.

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setLoopback(boolean loopback) {
    }

    @Override
    public void setLoopback(boolean loopback, long startPositionMs, long endPositionMs) {
        if (loopback && endPositionMs >= 0 && endPositionMs < startPositionMs) {
            throw new IllegalArgumentException("loop end before start");
        }
    }

    @Override
    public void setOutputMute(boolean mute) {
    }

    @Override
    public void setAudioGainRatio(float ratio) {
    }

    @Override
    public void setPlayerOptionalParam(TPOptionalParam param) {
    }

    @Override
    public void setRichMediaSynchronizer(ITPRichMediaSynchronizer synchronizer) {
    }

    @Override
    public void setVideoInfo(TPVideoInfo videoInfo) {
    }

    @Override
    public void pauseDownload() {
    }

    @Override
    public void resumeDownload() {
    }

    @Override
    public void updateLoggerContext(TPLoggerContext loggerContext) {
    }

    @Override
    public void setOnPreparedListener(ITPPlayerListener.IOnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnErrorListener(ITPPlayerListener.IOnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(ITPPlayerListener.IOnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    // Events the stand-in never has: completion (no known length), info, sizes, frames, subtitles, details.

    @Override
    public void setOnCompletionListener(ITPPlayerListener.IOnCompletionListener listener) {
    }

    @Override
    public void setOnInfoListener(ITPPlayerListener.IOnInfoListener listener) {
    }

    @Override
    public void setOnVideoSizeChangedListener(ITPPlayerListener.IOnVideoSizeChangedListener listener) {
    }

    @Override
    public void setOnSubtitleDataListener(ITPPlayerListener.IOnSubtitleDataListener listener) {
    }

    @Override
    public void setOnSubtitleFrameOutListener(ITPPlayerListener.IOnSubtitleFrameOutListener listener) {
    }

    @Override
    public void setOnVideoFrameOutListener(ITPPlayerListener.IOnVideoFrameOutListener listener) {
    }

    @Override
    public void setOnAudioFrameOutputListener(ITPPlayerListener.IOnAudioFrameOutputListener listener) {
    }

    @Override
    public void setOnAudioProcessFrameOutputListener(ITPPlayerListener.IOnAudioProcessFrameOutputListener listener) {
    }

    @Override
    public void setOnVideoProcessFrameOutputListener(ITPPlayerListener.IOnVideoProcessFrameOutputListener listener) {
    }

    @Override
    public void setOnDetailInfoListener(ITPPlayerListener.IOnDetailInfoListener listener) {
    }
}

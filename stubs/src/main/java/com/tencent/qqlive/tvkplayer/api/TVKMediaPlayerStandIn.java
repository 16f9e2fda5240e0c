/*
 * Stand-in for the TVK video SDK's media player (com.tencent.qqlive.tvkplayer, a closed native player that cannot be
 * had here). It decodes nothing: it takes the calls, keeps the play state, the position (advancing with the clock
 * while playing) and the settings, and reports states back through the listeners as a player would: preparing,
 * net video info, prepared, first frame, seek complete, completion (when a duration is known) and errors.
 */
package com.tencent.qqlive.tvkplayer.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.qqlive.tvkplayer.api.postprocess.ITVKAudioFxProcessor;
import com.tencent.qqlive.tvkplayer.api.postprocess.ITVKPostProcessor;
import com.tencent.qqlive.tvkplayer.api.postprocess.ITVKVideoFxProcessor;
import com.tencent.qqlive.tvkplayer.api.postprocess.effect.audio.ITVKAudioFx;
import com.tencent.qqlive.tvkplayer.api.postprocess.effect.video.ITVKVideoFx;
import com.tencent.qqlive.tvkplayer.api.richmedia.sync.ITVKRichMediaSynchronizer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TVKMediaPlayerStandIn implements ITVKMediaPlayer {
    /** Info codes sent to OnInfoListener. */
    static final int INFO_BUFFERING_START = 21;
    static final int INFO_BUFFERING_END = 22;
    static final int INFO_LOOP_COMPLETE = 55;
    static final int INFO_FIRST_FRAME = 62;
    /** Error module and code for a source that cannot be opened. */
    static final int ERROR_MODULE_OPEN = 101;
    static final int ERROR_INVALID_SOURCE = 1100;
    /** Size of a captured picture when the video's own size is not known. */
    private static final int DEFAULT_CAPTURE_WIDTH = 640;
    private static final int DEFAULT_CAPTURE_HEIGHT = 360;

    private enum State { IDLE, PREPARING, PREPARED, PLAYING, PAUSED, COMPLETED, STOPPED, ERROR, RELEASED }

    private final Handler mHandler;
    private ITVKVideoViewBase mVideoView;
    private volatile State mState = State.IDLE;
    private String mSource;
    private TVKPlayerVideoInfo mVideoInfo;
    private TVKUserInfo mUserInfo;
    private long mBasePositionMs;
    private long mPlayingSinceMs;
    private long mDurationMs;
    private long mPlayedMs;
    private long mSkipEndMs;
    private boolean mLoopback;
    private long mLoopStartMs;
    private long mLoopEndMs;
    private float mSpeedRatio = 1.0f;
    private boolean mOutputMute;
    private float mAudioGainRatio = 1.0f;
    private int mXYaxis;
    private int mAlignment;
    private boolean mDownloadPaused;
    private boolean mFirstFrameShown;
    private int mCaptureId;
    private final Map<Integer, Object> mRealTimeInfo = new HashMap<>();
    private final List<TVKTrackInfo> mTracks = new ArrayList<>();
    private final List<ITVKPostProcessor> mPostProcessors = new ArrayList<>();
    private final VideoFxProcessor mVideoFxProcessor = new VideoFxProcessor();
    private final AudioFxProcessor mAudioFxProcessor = new AudioFxProcessor();
    private final List<ITVKPlayerEventListener> mPlayerEventListeners = new CopyOnWriteArrayList<>();
    private final List<ITVKReportEventListener> mReportEventListeners = new CopyOnWriteArrayList<>();

    private OnVideoPreparingListener mPreparingListener;
    private OnVideoPreparedListener mPreparedListener;
    private OnCompletionListener mCompletionListener;
    private OnErrorListener mErrorListener;
    private OnInfoListener mInfoListener;
    private OnSeekCompleteListener mSeekCompleteListener;
    private OnNetVideoInfoListener mNetVideoInfoListener;
    private OnGetUserInfoListener mGetUserInfoListener;
    private OnPermissionTimeoutListener mPermissionTimeoutListener;
    private OnVideoSizeChangedListener mVideoSizeChangedListener;
    private OnCaptureImageListener mCaptureImageListener;

    private final Runnable mCompletionCheck = this::checkCompletion;

    private static volatile java.lang.ref.WeakReference<TVKMediaPlayerStandIn> sLastCreated;
    private int mVideoWidth;
    private int mVideoHeight;

    TVKMediaPlayerStandIn(ITVKVideoViewBase videoView, Looper looper) {
        mVideoView = videoView;
        mHandler = new Handler(looper);
        sLastCreated = new java.lang.ref.WeakReference<>(this);
    }

    /** The most recently created stand-in player, or null (for tests that play a decoder's part). */
    public static TVKMediaPlayerStandIn lastCreated() {
        java.lang.ref.WeakReference<TVKMediaPlayerStandIn> ref = sLastCreated;
        return ref == null ? null : ref.get();
    }

    /**
     * Reports the picture size as a decoder would on its first frame. The stand-in decodes nothing, so the size
     * comes from the caller; the size listener hears it on the player's thread.
     */
    public void reportVideoSize(int width, int height) {
        mHandler.post(() -> {
            mVideoWidth = width;
            mVideoHeight = height;
            OnVideoSizeChangedListener listener = mVideoSizeChangedListener;
            if (listener != null) {
                listener.onVideoSizeChanged(this, width, height);
            }
        });
    }

    // ---------------------------------------------------------------- opening

    @Override
    public void openMediaPlayer(Context context, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition,
                                long startPositionMs, long skipEndPositionMs) {
        open(videoInfo == null ? null : videoInfo.getVid(), userInfo, videoInfo, startPositionMs, skipEndPositionMs);
    }

    @Override
    public void openMediaPlayerByUrl(Context context, String url, String formatId, long startPositionMs,
                                     long skipEndPositionMs, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo) {
        open(url, userInfo, videoInfo, startPositionMs, skipEndPositionMs);
    }

    @Override
    public void openMediaPlayerByPfd(Context context, ParcelFileDescriptor pfd, long startPositionMs,
                                     long skipEndPositionMs) {
        // Only the descriptor's number is kept as the source, and any descriptor passes the source
        // check; the file behind it is never read.
        open(pfd == null ? null : "fd:" + pfd.getFd(), null, null, startPositionMs, skipEndPositionMs);
    }

    private void open(String source, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, long startMs, long skipEndMs) {
        mHandler.removeCallbacksAndMessages(null);
        mSource = source;
        mUserInfo = userInfo;
        mVideoInfo = videoInfo;
        mBasePositionMs = Math.max(startMs, 0);
        mSkipEndMs = Math.max(skipEndMs, 0);
        mDurationMs = 0;
        mPlayedMs = 0;
        mFirstFrameShown = false;
        mState = State.PREPARING;
        notifyPlayerEvent(ITVKPlayerEventListener.PlayerEvent.OPEN);
        mHandler.post(this::prepare);
        probeDuration(source);
    }

    /**
     * Learns the length of an http(s) media as a player reads it from the media: here from the server's
     * X-Content-Duration header (seconds) on a HEAD request, since nothing is decoded. No header: no duration.
     */
    private void probeDuration(String source) {
        if (source == null || !(source.startsWith("http://") || source.startsWith("https://"))) {
            return;
        }
        Thread probe = new Thread(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(source).openConnection();
                connection.setRequestMethod("HEAD");
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                String seconds = connection.getResponseCode() < 400
                        ? connection.getHeaderField("X-Content-Duration") : null;
                if (seconds != null) {
                    long durationMs = (long) (Double.parseDouble(seconds.trim()) * 1000);
                    mHandler.post(() -> {
                        if (source.equals(mSource) && mState != State.RELEASED) {
                            setDuration(durationMs);
                        }
                    });
                }
            } catch (IOException | RuntimeException e) {
                // The media cannot be reached or names no length: the duration stays unknown.
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }, "TVKDurationProbe");
        probe.setDaemon(true);
        probe.start();
    }

    private void prepare() {
        if (mState != State.PREPARING) {
            return;
        }
        OnVideoPreparingListener preparing = mPreparingListener;
        if (preparing != null) {
            preparing.onVideoPreparing(this);
        }
        // Only the text of the source is checked here, so a well-formed URL to missing media still
        // prepares; a player that fetches the media would fail on it instead.
        if (!isPlayableSource(mSource)) {
            mState = State.ERROR;
            TVKError error = new TVKError(ERROR_MODULE_OPEN, ERROR_INVALID_SOURCE, (int) mBasePositionMs);
            error.putExtraInfo(TVKError.ExtraInfoKey.DETAIL_INFO, "invalid source: " + mSource);
            notifyPlayerEvent(ITVKPlayerEventListener.PlayerEvent.ERROR);
            OnErrorListener errorListener = mErrorListener;
            if (errorListener != null) {
                errorListener.onError(this, error);
            }
            return;
        }
        if (mUserInfo == null && mGetUserInfoListener != null) {
            mUserInfo = mGetUserInfoListener.onGetUserInfo(this);
        }
        OnNetVideoInfoListener netInfoListener = mNetVideoInfoListener;
        if (netInfoListener != null) {
            TVKNetVideoInfo netVideoInfo = new TVKNetVideoInfo();
            netVideoInfo.setVid(mVideoInfo != null ? mVideoInfo.getVid() : mSource);
            netInfoListener.onNetVideoInfo(this, netVideoInfo);
        }
        if (mState != State.PREPARING) {
            return;
        }
        // Preparing ends in this single posted step, with no fetch or buffering, so prepared
        // follows open at once on the player's thread.
        mState = State.PREPARED;
        notifyPlayerEvent(ITVKPlayerEventListener.PlayerEvent.PREPARED);
        OnVideoPreparedListener prepared = mPreparedListener;
        if (prepared != null) {
            prepared.onVideoPrepared(this);
        }
    }

    /** A source the player could open: a vid, a file or fd, or a URL with a scheme and a host. */
    private static boolean isPlayableSource(String source) {
        if (TextUtils.isEmpty(source) || source.trim().isEmpty()) {
            return false;
        }
        if (source.startsWith("fd:") || source.startsWith("/")) {
            return true;
        }
        Uri uri = Uri.parse(source);
        String scheme = uri.getScheme();
        if (scheme == null) {
            return !source.contains(" ") && !source.contains(":");
        }
        if ("file".equals(scheme) || "content".equals(scheme)) {
            return true;
        }
        return ("http".equals(scheme) || "https".equals(scheme) || "rtmp".equals(scheme) || "rtsp".equals(scheme))
                && !TextUtils.isEmpty(uri.getHost());
    }

    @Override
    public void updateVideoUrl(String url) {
        mSource = url;
    }

    @Override
    public void updatePlayerVideoView(ITVKVideoViewBase videoView) {
        mVideoView = videoView;
    }

    @Override
    public ITVKVideoViewBase getVideoView() {
        return mVideoView;
    }

    // ---------------------------------------------------------------- play state

    @Override
    public void start() {
        if (mState == State.PREPARED || mState == State.PAUSED || mState == State.COMPLETED) {
            if (mState == State.COMPLETED) {
                mBasePositionMs = 0;
            }
            mPlayingSinceMs = SystemClock.uptimeMillis();
            mState = State.PLAYING;
            notifyPlayerEvent(ITVKPlayerEventListener.PlayerEvent.START);
            // The first-frame info goes out on the first start after each open, although nothing
            // is ever drawn into the video view.
            if (!mFirstFrameShown) {
                mFirstFrameShown = true;
                postInfo(INFO_FIRST_FRAME, null);
            }
            scheduleCompletionCheck();
        }
    }

    @Override
    public void pause() {
        if (mState == State.PLAYING) {
            mBasePositionMs = getCurrentPosition();
            mPlayedMs += SystemClock.uptimeMillis() - mPlayingSinceMs;
            mState = State.PAUSED;
            mHandler.removeCallbacks(mCompletionCheck);
            notifyPlayerEvent(ITVKPlayerEventListener.PlayerEvent.PAUSE);
        }
    }

    @Override
    public void onClickPause(ViewGroup adContainer) {
        pause();
    }

    @Override
    public void stop() {
        if (mState == State.RELEASED) {
            return;
        }
        if (mState == State.PLAYING) {
            mPlayedMs += SystemClock.uptimeMillis() - mPlayingSinceMs;
        }
        mHandler.removeCallbacksAndMessages(null);
        mState = State.STOPPED;
        mBasePositionMs = 0;
        notifyPlayerEvent(ITVKPlayerEventListener.PlayerEvent.STOP);
    }

    @Override
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        mState = State.RELEASED;
        mPlayerEventListeners.clear();
        mReportEventListeners.clear();
        mVideoView = null;
    }

    @Override
    public void refreshPlayer() {
        if (mState == State.PLAYING || mState == State.PAUSED) {
            postInfo(INFO_FIRST_FRAME, null);
        }
    }

    @Override
    public void seekTo(int positionMs) {
        seek(positionMs);
    }

    @Override
    public void seekToAccuratePos(int positionMs) {
        seek(positionMs);
    }

    @Override
    public void seekForLive(long positionMs) {
        seek(positionMs);
    }

    private void seek(long positionMs) {
        if (mState == State.IDLE || mState == State.STOPPED || mState == State.RELEASED || mState == State.ERROR) {
            return;
        }
        long target = Math.max(positionMs, 0);
        if (mDurationMs > 0) {
            target = Math.min(target, mDurationMs);
        }
        mBasePositionMs = target;
        mPlayingSinceMs = SystemClock.uptimeMillis();
        notifyPlayerEvent(ITVKPlayerEventListener.PlayerEvent.SEEK);
        mHandler.post(() -> {
            OnSeekCompleteListener listener = mSeekCompleteListener;
            if (listener != null) {
                listener.onSeekComplete(this);
            }
        });
        scheduleCompletionCheck();
    }

    @Override
    public boolean isPlaying() {
        return mState == State.PLAYING;
    }

    @Override
    public boolean isPausing() {
        return mState == State.PAUSED;
    }

    @Override
    public long getCurrentPosition() {
        long position = mBasePositionMs;
        if (mState == State.PLAYING) {
            position += (long) ((SystemClock.uptimeMillis() - mPlayingSinceMs) * mSpeedRatio);
        }
        long end = endPositionMs();
        return end > 0 ? Math.min(position, end) : position;
    }

    @Override
    public long getDuration() {
        return mDurationMs;
    }

    /**
     * Sets the length of the opened media, once it is known, as the decoder would report it (tests play the decoder's
     * part); playback then completes at its end.
     */
    public void setDuration(long durationMs) {
        mDurationMs = Math.max(durationMs, 0);
        scheduleCompletionCheck();
    }

    @Override
    public long getPlayedTime() {
        return mState == State.PLAYING ? mPlayedMs + SystemClock.uptimeMillis() - mPlayingSinceMs : mPlayedMs;
    }

    @Override
    public int getBufferPercent() {
        // A fixed 100 while prepared, playing or paused and 0 otherwise: nothing is downloaded,
        // and pauseDownload does not change this value.
        return mState == State.PREPARED || mState == State.PLAYING || mState == State.PAUSED ? 100 : 0;
    }

    @Override
    public int getVideoWidth() {
        return mVideoWidth;
    }

    @Override
    public int getVideoHeight() {
        return mVideoHeight;
    }

    private long endPositionMs() {
        if (mDurationMs <= 0) {
            return 0;
        }
        if (mLoopback && mLoopEndMs > mLoopStartMs) {
            return mLoopEndMs;
        }
        return mSkipEndMs > 0 && mSkipEndMs < mDurationMs ? mDurationMs - mSkipEndMs : mDurationMs;
    }

    private void scheduleCompletionCheck() {
        mHandler.removeCallbacks(mCompletionCheck);
        long end = endPositionMs();
        if (mState == State.PLAYING && end > 0) {
            long remaining = (long) ((end - getCurrentPosition()) / mSpeedRatio);
            mHandler.postDelayed(mCompletionCheck, Math.max(remaining, 0));
        }
    }

    private void checkCompletion() {
        if (mState != State.PLAYING) {
            return;
        }
        long end = endPositionMs();
        if (end <= 0) {
            return;
        }
        if (getCurrentPosition() < end) {
            scheduleCompletionCheck();
            return;
        }
        if (mLoopback) {
            mBasePositionMs = mLoopEndMs > mLoopStartMs ? mLoopStartMs : 0;
            mPlayingSinceMs = SystemClock.uptimeMillis();
            postInfo(INFO_LOOP_COMPLETE, null);
            scheduleCompletionCheck();
            return;
        }
        mPlayedMs += SystemClock.uptimeMillis() - mPlayingSinceMs;
        mBasePositionMs = end;
        mState = State.COMPLETED;
        notifyPlayerEvent(ITVKPlayerEventListener.PlayerEvent.COMPLETE);
        OnCompletionListener listener = mCompletionListener;
        if (listener != null) {
            listener.onCompletion(this);
        }
    }

    // ---------------------------------------------------------------- settings

    @Override
    public void setLoopback(boolean loopback) {
        mLoopback = loopback;
        mLoopStartMs = 0;
        mLoopEndMs = 0;
        scheduleCompletionCheck();
    }

    @Override
    public void setLoopback(boolean loopback, long loopStartPositionMs, long loopEndPositionMs) {
        mLoopback = loopback;
        mLoopStartMs = Math.max(loopStartPositionMs, 0);
        mLoopEndMs = Math.max(loopEndPositionMs, 0);
        scheduleCompletionCheck();
    }

    @Override
    public void setPlaySpeedRatio(float ratio) {
        if (ratio <= 0) {
            return;
        }
        if (mState == State.PLAYING) {
            mBasePositionMs = getCurrentPosition();
            mPlayingSinceMs = SystemClock.uptimeMillis();
        }
        mSpeedRatio = ratio;
        scheduleCompletionCheck();
    }

    @Override
    public boolean setOutputMute(boolean mute) {
        // Only recorded, and always answers true; no audio is played, and the gain, axis and
        // alignment settings below are likewise only kept.
        mOutputMute = mute;
        return true;
    }

    @Override
    public void setAudioGainRatio(float ratio) {
        mAudioGainRatio = ratio;
    }

    @Override
    public void setXYaxis(int type) {
        mXYaxis = type;
    }

    @Override
    public void setAlignment(int alignment) {
        mAlignment = alignment;
    }

    @Override
    public void pauseDownload() {
        mDownloadPaused = true;
    }

    @Override
    public void resumeDownload() {
        mDownloadPaused = false;
    }

    @Override
    public void onRealTimeInfoChange(int infoKey, Object infoValue) throws IllegalArgumentException {
        // Stored only; nothing in this class reads these values back.
        mRealTimeInfo.put(infoKey, infoValue);
    }

    @Override
    public void switchDefinition(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition)
            throws IllegalStateException, IllegalArgumentException {
        requireOpened();
        // Only the user and video infos are replaced; the definition is ignored, and position and
        // play state stay as they were, since there is no stream to change.
        mUserInfo = userInfo;
        mVideoInfo = videoInfo;
    }

    @Override
    public void switchDefinitionWithReopen(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition)
            throws IllegalStateException, IllegalArgumentException {
        requireOpened();
        boolean wasPlaying = mState == State.PLAYING;
        long position = getCurrentPosition();
        open(videoInfo == null ? mSource : videoInfo.getVid(), userInfo, videoInfo, position, mSkipEndMs);
        if (wasPlaying) {
            mHandler.post(this::start);
        }
    }

    private void requireOpened() {
        if (mState == State.IDLE || mState == State.STOPPED || mState == State.RELEASED) {
            throw new IllegalStateException("player is not opened, state=" + mState);
        }
    }

    @Override
    public void setNextPlayerVideoInfo(TVKPlayerVideoInfo nextVideoInfo) {
        mVideoInfo = nextVideoInfo;
    }

    @Override
    public void updateUserInfo(TVKUserInfo userInfo) {
        mUserInfo = userInfo;
    }

    /**
     * Empty, as are the two methods after it: nothing is reported, and report event listeners are
     * kept but never called.
     */
    @Override
    public void updateReportParam(TVKProperties properties) {
    }

    @Override
    public void updateVrReportParam(TVKProperties properties) {
    }

    @Override
    public void saveReport() {
    }

    // ---------------------------------------------------------------- capture, tracks, effects

    /**
     * Nothing is decoded, so the captured frame is the blank (black) picture of the requested size; a size of 0 (or
     * less) asks for the picture's own size, the video's once it is known, else a default 16:9 picture.
     */
    @Override
    public int captureImageInTime(int requestedWidth, int requestedHeight)
            throws IllegalStateException, IllegalArgumentException, IllegalAccessException {
        boolean ownSize = requestedWidth <= 0 || requestedHeight <= 0;
        boolean sizeKnown = mVideoWidth > 0 && mVideoHeight > 0;
        int width = !ownSize ? requestedWidth : sizeKnown ? mVideoWidth : DEFAULT_CAPTURE_WIDTH;
        int height = !ownSize ? requestedHeight : sizeKnown ? mVideoHeight : DEFAULT_CAPTURE_HEIGHT;
        if (mState != State.PREPARED && mState != State.PLAYING && mState != State.PAUSED) {
            throw new IllegalStateException("nothing to capture, state=" + mState);
        }
        int id = ++mCaptureId;
        mHandler.post(() -> {
            OnCaptureImageListener listener = mCaptureImageListener;
            // Only success is ever delivered, with a blank picture; onCaptureImageFailed is never
            // called, and with no listener set the id is still returned but nothing is sent.
            if (listener != null) {
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.BLACK);
                listener.onCaptureImageSucceed(this, id, width, height, bitmap);
            }
        });
        return id;
    }

    @Override
    public TVKTrackInfo[] getTrackInfo() {
        return mTracks.toArray(new TVKTrackInfo[0]);
    }

    @Override
    public void selectTrack(int trackIndex) throws IllegalStateException, IllegalArgumentException {
        if (trackIndex < 0 || trackIndex >= mTracks.size()) {
            throw new IllegalArgumentException("no track " + trackIndex);
        }
        TVKTrackInfo target = mTracks.get(trackIndex);
        for (TVKTrackInfo track : mTracks) {
            if (track.trackType == target.trackType) {
                track.isSelected = false;
            }
        }
        target.isSelected = true;
    }

    @Override
    public void addTrack(int trackType, String name, TVKPlayerVideoInfo videoInfo) throws IllegalArgumentException {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("track name is empty");
        }
        mTracks.add(trackType == TVKTrackInfo.MEDIA_TRACK_TYPE_VIDEO
                ? new TVKVideoTrackInfo(name) : new TVKTrackInfo(trackType, name));
    }

    @Override
    public void removeTrack(TVKTrackInfo trackInfo) throws IllegalArgumentException {
        mTracks.remove(trackInfo);
    }

    @Override
    public void selectTrack(TVKTrackInfo trackInfo) throws IllegalArgumentException {
        int index = mTracks.indexOf(trackInfo);
        if (index < 0) {
            throw new IllegalArgumentException("unknown track " + (trackInfo == null ? null : trackInfo.name));
        }
        selectTrack(index);
    }

    @Override
    public void deselectTrack(TVKTrackInfo trackInfo) throws IllegalArgumentException {
        if (trackInfo != null) {
            trackInfo.isSelected = false;
        }
    }

    @Override
    public void connectPostProcessor(ITVKPostProcessor processor) throws IllegalStateException {
        if (mState == State.RELEASED) {
            throw new IllegalStateException("player released");
        }
        if (!mPostProcessors.contains(processor)) {
            // Processors are only kept in the list; no frame passes through them.
            mPostProcessors.add(processor);
        }
    }

    @Override
    public void disconnectPostProcessor(ITVKPostProcessor processor) throws IllegalStateException {
        if (mState == State.RELEASED) {
            throw new IllegalStateException("player released");
        }
        mPostProcessors.remove(processor);
    }

    @Override
    public ITVKVideoFxProcessor getAlvoMexProcessor() {
        return mVideoFxProcessor;
    }

    @Override
    public ITVKAudioFxProcessor getAudioFxProcessor() {
        return mAudioFxProcessor;
    }

    @Override
    public ITVKRichMediaSynchronizer getRichMediaSynchronizer() throws IllegalStateException {
        // Always throws, whatever the state, as no rich media is modelled here.
        throw new IllegalStateException("rich media is not supported by this player");
    }

    /** Keeps the video effects added to it. */
    static class VideoFxProcessor implements ITVKVideoFxProcessor {
        final List<ITVKVideoFx> effects = new ArrayList<>();

        @Override
        public void addFxModel(ITVKVideoFx fx) {
            // Effects added here are only kept and are never applied to any picture; the audio
            // processor below works the same way.
            if (fx != null && !effects.contains(fx)) {
                effects.add(fx);
            }
        }

        @Override
        public void removeFx(ITVKVideoFx fx) {
            effects.remove(fx);
        }
    }

    /** Keeps the audio effects added to it. */
    static class AudioFxProcessor implements ITVKAudioFxProcessor {
        final List<ITVKAudioFx> effects = new ArrayList<>();

        @Override
        public void addFxModel(ITVKAudioFx fx) {
            if (fx != null && !effects.contains(fx)) {
                effects.add(fx);
            }
        }

        @Override
        public void removeFx(ITVKAudioFx fx) {
            effects.remove(fx);
        }
    }

    // ---------------------------------------------------------------- listeners

    private void postInfo(int what, Object extra) {
        mHandler.post(() -> {
            OnInfoListener listener = mInfoListener;
            if (listener != null) {
                listener.onInfo(this, what, extra);
            }
        });
    }

    private void notifyPlayerEvent(ITVKPlayerEventListener.PlayerEvent event) {
        ITVKPlayerEventListener.EventParams params = new ITVKPlayerEventListener.EventParams();
        params.timeSince1970Ms = System.currentTimeMillis();
        for (ITVKPlayerEventListener listener : mPlayerEventListeners) {
            listener.onPlayerEvent(this, event, params);
        }
    }

    @Override
    public void addPlayerEventListener(ITVKPlayerEventListener listener) {
        if (listener != null) {
            mPlayerEventListeners.add(listener);
        }
    }

    @Override
    public void removePlayerEventListener(ITVKPlayerEventListener listener) {
        mPlayerEventListeners.remove(listener);
    }

    @Override
    public void addReportEventListener(ITVKReportEventListener listener) {
        if (listener != null) {
            mReportEventListeners.add(listener);
        }
    }

    @Override
    public void removeReportEventListener(ITVKReportEventListener listener) {
        mReportEventListeners.remove(listener);
    }

    @Override
    public void setOnVideoPreparingListener(OnVideoPreparingListener listener) {
        mPreparingListener = listener;
    }

    @Override
    public void setOnVideoPreparedListener(OnVideoPreparedListener listener) {
        mPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mInfoListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mSeekCompleteListener = listener;
    }

    @Override
    public void setOnNetVideoInfoListener(OnNetVideoInfoListener listener) {
        mNetVideoInfoListener = listener;
    }

    @Override
    public void setOnGetUserInfoListener(OnGetUserInfoListener listener) {
        mGetUserInfoListener = listener;
    }

    @Override
    public void setOnPermissionTimeoutListener(OnPermissionTimeoutListener listener) {
        // Stored but never called: no permission check runs here that could time out.
        mPermissionTimeoutListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnCaptureImageListener(OnCaptureImageListener listener) {
        mCaptureImageListener = listener;
    }
}

/*
 * Adapts one TVK media player to the many player-facing interfaces the class implements,
 * forwarding almost every call unchanged to the wrapped player and wrapping creation, opening,
 * start, pause, stop and release in named trace sections. The constructor picks one of three
 * setups: a plain player, a player bound to a dedicated worker thread's looper, or a dynamic proxy
 * backed by a worker thread. That worker thread is the state that outlives construction, and
 * release() shuts it down only after the player itself has been released. A separately held video
 * view backs the surface-texture methods and can be replaced later through setVideoView.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl;

import android.content.Context;
import android.os.HandlerThread;
import android.os.ParcelFileDescriptor;
import android.view.ViewGroup;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerTraceUtils;
import com.tencent.qqlive.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.tvkplayer.api.ITVKPlayerEventListener;
import com.tencent.qqlive.tvkplayer.api.ITVKReportEventListener;
import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;
import com.tencent.qqlive.tvkplayer.api.TVKSDKMgr;
import com.tencent.qqlive.tvkplayer.api.TVKTrackInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.api.postprocess.ITVKAudioFxProcessor;
import com.tencent.qqlive.tvkplayer.api.postprocess.ITVKPostProcessor;
import com.tencent.qqlive.tvkplayer.api.postprocess.ITVKVideoFxProcessor;
import com.tencent.qqlive.tvkplayer.api.richmedia.sync.ITVKRichMediaSynchronizer;

import java.lang.reflect.Proxy;

import app.alvomex.PostProcessorHost;
import app.error.ErrorListenerTarget;
import app.player.PlayerBackend;
import app.player.scale.ScaleAxisSetter;
import app.tracks.TrackController;
import capture.ImageCapture;
import player.PlayerController;
import player.track.AudioTrackSource;

/**
 * mediaPlayer is final and assigned once in the constructor, so none of the forwarding methods
 * null-check it; they assume construction succeeded.
 */
public class MediaPlayerWrapper implements PlayerController,
        ErrorListenerTarget, MediaPlayerListenerTargetModule.MediaPlayerListenerTarget,
        PostProcessorHost, ScaleAxisSetter,
        ReportTargetModule.ReportTarget, DownloadControllerModule.DownloadController,
        RichMediaTargetModule.RichMediaTarget, MediaSourceOpener, PlayerInfo,
        TrackController, ImageCapture, ConfigTargetModule.ConfigTarget,
        AudioTrackSource, PlayerBackend {
    /**
     * Holds either the TVK player itself or, when a proxy was requested, the proxy around it; the
     * forwarding methods treat both the same way.
     */
    private final ITVKMediaPlayer mediaPlayer;
    /**
     * Kept apart from the player so surface-texture calls can reach the view directly; it may be
     * null, and those calls then fall back to fixed results.
     */
    private ITVKVideoViewBase videoView;
    /**
     * Non-null only when a worker thread was created during construction; volatile so a release()
     * on another thread sees the thread written at construction and the null written afterwards.
     */
    private volatile HandlerThread workerThread;

    public MediaPlayerWrapper(Context context, ITVKVideoViewBase videoViewBase, boolean withThread,
                       boolean needProxy) {
        // Stored before the player exists because the same view is handed to the player factory.
        this.videoView = videoViewBase;
        VMTPlayerTraceUtils.beginSection("createMediaPlayer");
        this.mediaPlayer = createMediaPlayer(context, videoViewBase, withThread, needProxy);
        VMTPlayerTraceUtils.endSection();
    }

    /**
     * needProxy takes precedence over withThread: needProxy=true with withThread=false still
     * yields a proxied player with its own worker thread, while false/false gives a player with no
     * thread at all.
     */
    private ITVKMediaPlayer createMediaPlayer(Context context, ITVKVideoViewBase videoViewBase, boolean withThread, boolean needProxy) {
        if (needProxy) {
            return createProxiedMediaPlayer(context, videoViewBase);
        } else {
            return createMediaPlayerWithThread(context, videoViewBase, withThread);
        }
    }

    @Override
    public void addPlayerEventListener(ITVKPlayerEventListener listener) {
        mediaPlayer.addPlayerEventListener(listener);
    }

    @Override
    public void addReportEventListener(ITVKReportEventListener listener) {
        mediaPlayer.addReportEventListener(listener);
    }

    @Override
    public void addTrack(int sessionId, String srcPath, TVKPlayerVideoInfo videoInfo) throws IllegalArgumentException {
        mediaPlayer.addTrack(sessionId, srcPath, videoInfo);
    }

    public void saveReport() {
        mediaPlayer.saveReport();
    }

    @Override
    public int captureImageInTime(final int width, final int height) throws IllegalStateException, IllegalArgumentException, IllegalAccessException {
        return mediaPlayer.captureImageInTime(width, height);
    }

    @Override
    public void connectPostProcessor(ITVKPostProcessor processor) throws IllegalStateException {
        mediaPlayer.connectPostProcessor(processor);
    }

    @Override
    public void deselectTrack(TVKTrackInfo trackInfo) throws IllegalArgumentException {
        mediaPlayer.deselectTrack(trackInfo);
    }

    @Override
    public void disconnectPostProcessor(ITVKPostProcessor processor) throws IllegalStateException {
        mediaPlayer.disconnectPostProcessor(processor);
    }

    @Override
    public ITVKAudioFxProcessor getAudioFxProcessor() {
        return mediaPlayer.getAudioFxProcessor();
    }

    @Override
    public int getBufferPercent() {
        return mediaPlayer.getBufferPercent();
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public long getPlayedTime() {
        return mediaPlayer.getPlayedTime();
    }

    @Override
    public ITVKRichMediaSynchronizer getRichMediaSynchronizer() throws IllegalStateException {
        return mediaPlayer.getRichMediaSynchronizer();
    }

    @Override
    public ITVKVideoViewBase getTVKVideoView() {
        // Asks the player for its view rather than returning the videoView field, so the answer
        // reflects what the player currently holds.
        return mediaPlayer.getVideoView();
    }

    @Override
    public TVKTrackInfo[] getTrackInfo() {
        return mediaPlayer.getTrackInfo();
    }

    @Override
    public ITVKVideoFxProcessor getAlvoMexProcessor() {
        return mediaPlayer.getAlvoMexProcessor();
    }

    @Override
    public boolean isPausing() {
        return mediaPlayer.isPausing();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public void onClickPause(ViewGroup viewGroup) {
        VMTPlayerTraceUtils.beginSection("player_onClickPause");
        mediaPlayer.onClickPause(viewGroup);
        VMTPlayerTraceUtils.endSection();
    }

    @Override
    public void onRealTimeInfoChange(int event, Object params) throws IllegalArgumentException {
        mediaPlayer.onRealTimeInfoChange(event, params);
    }

    @Override
    public void openMediaPlayer(Context context, TVKUserInfo userInfo, TVKPlayerVideoInfo playerVideoInfo,
                                String subtitlesFindPath, long flowId, long offset) {
        // Each traced call opens a named section and closes it after the player returns, so the
        // section covers only that call.
        VMTPlayerTraceUtils.beginSection("openMediaPlayer");
        mediaPlayer.openMediaPlayer(context, userInfo, playerVideoInfo, subtitlesFindPath, flowId, offset);
        VMTPlayerTraceUtils.endSection();
    }

    @Override
    public void openMediaPlayerByPfd(Context context, ParcelFileDescriptor pfd, long flowId, long offset) {
        VMTPlayerTraceUtils.beginSection("openMediaPlayerByPfd");
        mediaPlayer.openMediaPlayerByPfd(context, pfd, flowId, offset);
        VMTPlayerTraceUtils.endSection();
    }

    @Override
    public void openMediaPlayerByUrl(Context context, String fileFindPath, String srtFindPath, long flowId, long offset,
                                     TVKUserInfo userInfo, TVKPlayerVideoInfo playerVideoInfo) {
        VMTPlayerTraceUtils.beginSection("openMediaPlayerByUrl2");
        mediaPlayer.openMediaPlayerByUrl(context, fileFindPath, srtFindPath, flowId, offset, userInfo, playerVideoInfo);
        VMTPlayerTraceUtils.endSection();
    }

    @Override
    public void pause() {
        VMTPlayerTraceUtils.beginSection("player_pause");
        mediaPlayer.pause();
        VMTPlayerTraceUtils.endSection();
    }

    @Override
    public void pauseDownload() {
        mediaPlayer.pauseDownload();
    }

    @Override
    public void refreshPlayer() {
        mediaPlayer.refreshPlayer();
    }

    @Override
    public void release() {
        VMTPlayerTraceUtils.beginSection("player-release");
        // The player is released before its thread is quit, so release work posted to the worker
        // looper can still run; quitSafely lets messages already due be handled before the looper
        // stops, where quit would drop them.
        mediaPlayer.release();
        // release worker thread
        if (workerThread != null)
        {
            workerThread.quitSafely();
            // Cleared so a repeated release() skips the thread step.
            workerThread = null;
        }
        VMTPlayerTraceUtils.endSection();
    }

    @Override
    public void releaseSurfaceTexture() {
        // Reads the field once so the null check and the call use the same view even if
        // setVideoView replaces it in between.
        ITVKVideoViewBase videoView = this.videoView;
        if (videoView != null) {
            videoView.releaseSurfaceTexture();
        }
    }

    @Override
    public void removePlayerEventListener(ITVKPlayerEventListener listener) {
        mediaPlayer.removePlayerEventListener(listener);
    }

    @Override
    public void removeReportEventListener(ITVKReportEventListener listener) {
        mediaPlayer.removeReportEventListener(listener);
    }

    @Override
    public void removeTrack(TVKTrackInfo targetTrack) throws IllegalArgumentException {
        mediaPlayer.removeTrack(targetTrack);
    }

    @Override
    public void resumeDownload() {
        mediaPlayer.resumeDownload();
    }

    @Override
    public boolean resumeSurfaceTexture() {
        ITVKVideoViewBase videoView = this.videoView;
        // With no view there is nothing to resume, and true is reported.
        return videoView != null ? videoView.resumeSurfaceTexture() : true;
    }

    @Override
    public void seekForLive(long offset) {
        mediaPlayer.seekForLive(offset);
    }

    @Override
    public void seekTo(int msec) {
        mediaPlayer.seekTo(msec);
    }

    @Override
    public void seekToAccuratePos(int msec) {
        mediaPlayer.seekToAccuratePos(msec);
    }

    @Override
    public void selectTrack(TVKTrackInfo targetTrack) throws IllegalArgumentException {
        mediaPlayer.selectTrack(targetTrack);
    }

    @Override
    public void setAlignment(int alignment) {
        mediaPlayer.setAlignment(alignment);
    }

    @Override
    public void setAudioGainRatio(float ratio) {
        mediaPlayer.setAudioGainRatio(ratio);
    }

    @Override
    public void setLoopback(boolean isLoopback) {
        mediaPlayer.setLoopback(isLoopback);
    }

    @Override
    public void setNextPlayerVideoInfo(TVKPlayerVideoInfo nextPlayerVideoInfo) {
        mediaPlayer.setNextPlayerVideoInfo(nextPlayerVideoInfo);
    }

    @Override
    public void setOnCaptureImageListener(ITVKMediaPlayer.OnCaptureImageListener onCaptureImageListener) {
        mediaPlayer.setOnCaptureImageListener(onCaptureImageListener);
    }

    @Override
    public void setOnCompletionListener(ITVKMediaPlayer.OnCompletionListener listener) {
        mediaPlayer.setOnCompletionListener(listener);
    }

    @Override
    public void setOnErrorListener(ITVKMediaPlayer.OnErrorListener listener) {
        mediaPlayer.setOnErrorListener(listener);
    }

    @Override
    public void setOnGetUserInfoListener(ITVKMediaPlayer.OnGetUserInfoListener onGetUserInfoListener) {
        mediaPlayer.setOnGetUserInfoListener(onGetUserInfoListener);
    }

    @Override
    public void setOnInfoListener(ITVKMediaPlayer.OnInfoListener listener) {
        mediaPlayer.setOnInfoListener(listener);
    }

    @Override
    public void setOnNetVideoInfoListener(ITVKMediaPlayer.OnNetVideoInfoListener listener) {
        mediaPlayer.setOnNetVideoInfoListener(listener);
    }

    @Override
    public void setOnPermissionTimeoutListener(ITVKMediaPlayer.OnPermissionTimeoutListener onPermissionTimeoutListener) {
        mediaPlayer.setOnPermissionTimeoutListener(onPermissionTimeoutListener);
    }

    @Override
    public void setOnSeekCompleteListener(ITVKMediaPlayer.OnSeekCompleteListener listener) {
        mediaPlayer.setOnSeekCompleteListener(listener);
    }

    @Override
    public void setOnVideoPreparedListener(ITVKMediaPlayer.OnVideoPreparedListener listener) {
        mediaPlayer.setOnVideoPreparedListener(listener);
    }

    @Override
    public void setOnVideoPreparingListener(ITVKMediaPlayer.OnVideoPreparingListener listener) {
        mediaPlayer.setOnVideoPreparingListener(listener);
    }

    @Override
    public void setOnVideoSizeChangedListener(ITVKMediaPlayer.OnVideoSizeChangedListener listener) {
        mediaPlayer.setOnVideoSizeChangedListener(listener);
    }

    @Override
    public boolean setOutputMute(boolean outputMute) {
        return mediaPlayer.setOutputMute(outputMute);
    }

    @Override
    public void setPlaySpeedRatio(float ratio) {
        mediaPlayer.setPlaySpeedRatio(ratio);
    }

    @Override
    public void setXYaxis(int scaleMode) {
        mediaPlayer.setXYaxis(scaleMode);
    }

    @Override
    public void start() {
        VMTPlayerTraceUtils.beginSection("player_start");
        mediaPlayer.start();
        VMTPlayerTraceUtils.endSection();
    }

    @Override
    public void stop() {
        VMTPlayerTraceUtils.beginSection("player_stop");
        mediaPlayer.stop();
        VMTPlayerTraceUtils.endSection();
    }

    @Override
    public boolean storeSurfaceTexture() {
        ITVKVideoViewBase videoView = this.videoView;
        // Without a view nothing can be stored, so false is reported.
        return videoView != null ? videoView.storeSurfaceTexture() : false;
    }

    @Override
    public void switchDefinition(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String targetDefinition)
            throws IllegalStateException, IllegalArgumentException {
        mediaPlayer.switchDefinition(userInfo, videoInfo, targetDefinition);
    }

    @Override
    public void switchDefinitionWithReopen(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String targetDefinition)
            throws IllegalStateException, IllegalArgumentException {
        mediaPlayer.switchDefinitionWithReopen(userInfo, videoInfo, targetDefinition);
    }

    @Override
    public void updateReportParam(TVKProperties properties) {
        mediaPlayer.updateReportParam(properties);
    }

    @Override
    public void updateUserInfo(TVKUserInfo userInfo) {
        mediaPlayer.updateUserInfo(userInfo);
    }

    @Override
    public void updateVideoUrl(String videoUrl) {
        mediaPlayer.updateVideoUrl(videoUrl);
    }

    @Override
    public void updateVrReportParam(TVKProperties properties) {
        mediaPlayer.updateVrReportParam(properties);
    }

    @Override
    public void selectTrack(int trackIndex) throws IllegalStateException, IllegalArgumentException {
        mediaPlayer.selectTrack(trackIndex);
    }

    /**
     * Unlike setLoopback(boolean), this overload also passes a start and end time in milliseconds
     * bounding the looped range.
     */
    @Override
    public void setLoopback(boolean loop, long loopStartTimeMs, long loopEndTimeMs) {
        mediaPlayer.setLoopback(loop, loopStartTimeMs, loopEndTimeMs);
    }

    private ITVKMediaPlayer createMediaPlayerWithThread(Context context, ITVKVideoViewBase videoViewBase,
                                                        boolean withThread) {
        ITVKMediaPlayer mediaPlayer;
        // The worker thread has to be running before the player is built, since its looper is
        // handed to the player factory.
        if (withThread) {
            workerThread = createWorkerThread();
            // The application context is passed instead of the caller's context, so the player
            // does not keep a shorter-lived context such as an activity alive.
            mediaPlayer = TVKSDKMgr.getProxyFactory().createMediaPlayer(context.getApplicationContext(),
                    videoViewBase, workerThread.getLooper());
        } else {
            // No thread is created on this path, so workerThread stays null and release() has no
            // thread to quit.
            mediaPlayer = TVKSDKMgr.getProxyFactory().createMediaPlayer(context.getApplicationContext(), videoViewBase);
        }
        return mediaPlayer;
    }

    // Wraps the player in a dynamic proxy whose calls are dispatched on the worker thread.
    private ITVKMediaPlayer createProxiedMediaPlayer(Context context, ITVKVideoViewBase videoViewBase) {
        // The thread is created first because the invocation handler built below needs it.
        workerThread = createWorkerThread();
        // The real player is built without the worker looper; any threading here comes from the
        // proxy's handler.
        ITVKMediaPlayer mediaPlayer = TVKSDKMgr.getProxyFactory().createMediaPlayer(context.getApplicationContext(), videoViewBase);
        VMTPlayerTraceUtils.beginSection("createMediaPlayerProxy");
        // The delegate holds the real player, and the handler receives both that delegate and the
        // worker thread.
        MediaPlayerProxy.MediaPlayerDelegate delegate = new MediaPlayerProxy.MediaPlayerDelegate(mediaPlayer);
        // The proxy implements only the proxy interface and is cast back to ITVKMediaPlayer, which
        // succeeds only if that interface is an ITVKMediaPlayer; otherwise a ClassCastException is
        // thrown here.
        ITVKMediaPlayer proxyMediaPlayer = (ITVKMediaPlayer) Proxy.newProxyInstance(MediaPlayerProxy.MediaPlayerDelegate.class.getClassLoader(),
                new Class[]{MediaPlayerProxy.MediaPlayerInterface.class},
                new MediaPlayerProxy.MediaPlayerInvocationHandler(delegate, workerThread));
        VMTPlayerTraceUtils.endSection();
        return proxyMediaPlayer;
    }

    /**
     * Updates both the cached view used by the surface-texture methods and the player, so the two
     * stay in step.
     */
    public void setVideoView (ITVKVideoViewBase videoViewBase) {
        this.videoView = videoViewBase;
        mediaPlayer.updatePlayerVideoView(videoViewBase);
    }

    /**
     * Public and static so a worker thread with the same name and tracing can be made without a
     * wrapper instance; the returned thread is already started, so its looper can be fetched at
     * once.
     */
    public static HandlerThread createWorkerThread () {
        VMTPlayerTraceUtils.beginSection("create_TVKMediaPlayerWorkerThread");
        HandlerThread handlerThread = new HandlerThread("TVKMediaPlayerWorkerThread");
        handlerThread.start();
        VMTPlayerTraceUtils.endSection();
        return handlerThread;
    }
}

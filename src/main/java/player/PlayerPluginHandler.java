/*
 * Drives a TVK media player for one plugin: it opens a video from a file descriptor, a URL, an XML
 * asset or VOD info, tracks its lifecycle as states on playerInfo, and turns player callbacks into
 * plugin events. Completion, info, net-video-info and prepared callbacks take a timestamp on the
 * callback thread, then hand the rest of their work to post. Playback is gated by a set of
 * condition tags: tagged pause requests add a tag, play requests remove it, and a force play
 * clears them all. Stopping either calls player.stop directly or goes through a worker-thread
 * runnable guarded by stopGate, and open cancels that runnable before stopping the previous video.
 */
package player;

import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.audio.AudioSwitchHandler;
import app.user.UserInfoProvider;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTAudioTrackInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTDefinition;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerPlugin;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerState;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTVideoInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VideoAsset;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestPauseEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestPlayEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnInfoEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnNetVideoInfoEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnPauseEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnPlayEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnReleasePlayerEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnVideoWHPrepareEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.utils.VMTPlayerInfoUtils;
import com.tencent.qqlive.modules.vb.playerplugin.impl.utils.VMTVideoInfoUtils;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.VMTPlayerInitConfig;
import com.tencent.qqlive.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.utils.AndroidUtils;

import service.ILiveDataServiceJ3;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Registers itself for seven TVK player callbacks in attachListeners, and removes them in
 * clearPlayback by passing null to the same setters.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class PlayerPluginHandler extends handler.PluginBase<PlayerController> implements ITVKMediaPlayer.OnCompletionListener,
        ITVKMediaPlayer.OnVideoPreparingListener,
        ITVKMediaPlayer.OnVideoPreparedListener, ITVKMediaPlayer.OnPermissionTimeoutListener,
        ITVKMediaPlayer.OnGetUserInfoListener, ITVKMediaPlayer.OnNetVideoInfoListener,
        ITVKMediaPlayer.OnInfoListener
{

    // Extra auto-play switch checked only by playWhenVideoPrepared; it starts true and can be
    // flipped from any thread through setAutoPlayWhenOpen.
    private final AtomicBoolean autoPlayWhenOpen = new AtomicBoolean(true);

    // Tags of pause requests that are still outstanding. While any remain, onRequestPlay does not
    // resume and playWhenVideoPrepared does not start. open, clearPlayback and a force play empty
    // the set.
    private final Set<String> playConditionTags = new HashSet<>();

    // Guard for the async stop path: startLoading sets it to 1, stopOperatorAsync posts only when
    // setValueIfChanged returns true, and invokeStopMutex stops only when it returns true.
    private final IntHolder stopGate = new IntHolder(GATE_INIT);

    // A single runnable instance, so the object that cancelAsyncStopAndStop cancels is the same
    // one that stopOperatorAsync posted.
    private final Runnable asyncStopTask;

    private ViewGroup container;

    // loopbackStart and loopbackEnd hold the last range given to setLoopbackMode. onSeekComplete
    // applies them again, and a loopback-type-2 completion reopens the video with them.
    private int loopbackStart;

    private int loopbackEnd;

    // Created lazily by setAudioMode; release turns audio mode off only if it was ever created.
    private AudioSwitchHandler audioSwitchHandler;

    // Set by startLoading after a successful open and cleared only by stopOperatorSync.
    // stopAndNotify and stop use it to skip stopping a player that was never opened.
    private boolean opened;

    // Reset at the start of each descriptor open and set when that open throws; openInternal reads
    // it only for assets with usePfd.
    private boolean pfdOpenFailed;

    // The container becomes the extra object on TVK video info in openMediaPlayer and is the view
    // passed to onClickPause; while it is null, pausing always uses the plain pause.
    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    // Releases the player first, then switches audio mode off, and sends OnReleasePlayerEvent
    // last.
    public void release() {
        logInfo("VMTPlayerPluginHandler", "release");
        this.player.release();

        if (this.audioSwitchHandler != null) {
            this.audioSwitchHandler.setAudioMode(false);
        }
        this.sendEvent(new OnReleasePlayerEvent());
    }

    public boolean resumeSurface() {
        return this.player.resumeSurfaceTexture();
    }

    public boolean storeSurface() {
        return this.player.storeSurfaceTexture();
    }

    public void releaseSurface() {
        this.player.releaseSurfaceTexture();
    }

    public void refresh() {
        this.player.refreshPlayer();
    }

    // An IllegalArgumentException from the player is logged and swallowed, so setPreload, which
    // reports its flag as type 1, never fails here.
    public void onRealTimeInfoChange(int type, Object value) {
        try {
            this.player.onRealTimeInfoChange(type, value);

        } catch (IllegalArgumentException exception) {
            this.logException("VMTPlayerPluginHandler", "onRealTimeInfoChange caught Exception", exception);
        }
    }

    public void updateVideoUrl(String url) {
        this.player.updateVideoUrl(url);
    }

    // A force play drops every tag; otherwise only the event's own non-empty tag is removed.
    // Example: pauses tagged A and B leave {A, B}; a play tagged A leaves {B} and nothing starts;
    // a later play tagged B empties the set and resumes through playInternal.
    public void onRequestPlay(RequestPlayEvent event) {
        if (event.isForcePlay()) {
            this.playConditionTags.clear();
        } else if (!AndroidUtils.isEmpty(event.getTag())) {
            this.playConditionTags.remove(event.getTag());
        }

        if (this.playConditionTags.size() == 0) {
            this.togglePlayback(false);
        }

    }

    // The pause happens whether or not a tag is given. An untagged pause leaves the set unchanged,
    // so the next untagged play can resume at once.
    public void onRequestPause(RequestPauseEvent event) {
        String tag = event.getTag();
        if (!AndroidUtils.isEmpty(tag)) {
            this.playConditionTags.add(tag);
        }

        this.pausePlayback(event.isShowAD());
    }

    // Calls startPlayback with forcePlay false, so the tags are never cleared here.
    public void togglePlayback(boolean autoPlay) {
        this.startPlayback(autoPlay, false);
    }

    // With autoPlay true, playback runs through every check in playWhenVideoPrepared, including
    // the tag check. With false it goes to playInternal, which ignores tags and only checks video
    // info, preload and prepared state.
    public void startPlayback(boolean autoPlay, boolean forcePlay) {
        if (forcePlay) {
            this.logInfo("VMTPlayerPluginHandler", "play, is forcePlay!");
            this.playConditionTags.clear();
        }

        if (autoPlay) {
            this.playWhenVideoPrepared();
        } else {
            this.playInternal();
        }

    }

    // Returns early for invalid video info or a preloading player. If the player is already
    // playing or an ad is playing, it does not call start but still reports PLAYING, with
    // Long.MIN_VALUE as the start time.
    private void playInternal() {
        if (this.isVideoInfoInvalid("play()")) {
            return;
        }
        if (this.playerInfo.isPreload()) {
            this.logInfo("VMTPlayerPluginHandler", "Player is Preloading");
            return;
        }

        this.logInfo("VMTPlayerPluginHandler", "play()");
        boolean isPlaying = this.player.isPlaying();
        boolean isInAdMode = this.playerInfo.isMediaAdPlaying();
        if (!isPlaying && !isInAdMode) {
            long startTime;
            // start is called only in VIDEO_PREPARED or PAUSED. In any other state the request
            // only marks buffering, and playback waits for the prepared callback path.
            if (this.isPrepared(this.playerInfo)) {
                // The time is read before start, so the PLAYING state and OnPlayEvent carry the
                // moment play was issued.
                startTime = System.currentTimeMillis();
                this.player.start();
                this.dispatchPlayingState(startTime);
            } else {
                this.showBufferingIfNeeded();
            }

        } else {
            this.logInfo("VMTPlayerPluginHandler", "play() isPlaying:" + isPlaying + " isMediaAdPlaying:" + isInAdMode);
            this.dispatchPlayingState(Long.MIN_VALUE);
        }
    }

    // PAUSED counts as prepared, so resuming after a pause goes straight to start instead of the
    // buffering branch.
    private boolean isPrepared(VMTPlayerInfo playerInfo) {
        VMTPlayerState state = playerInfo.getState();
        return state == VMTPlayerState.VIDEO_PREPARED || state == VMTPlayerState.PAUSED;
    }

    // onClickPause with the container is used only when an ad is requested, a container is set,
    // and playerInfo describes a video player. Both branches then set PAUSED and send
    // OnPauseEvent, even if nothing was playing.
    public void pausePlayback(boolean showAd) {
        if (showAd && this.container != null && VMTPlayerInfoUtils.isVideoPlayer(this.playerInfo)) {
            this.player.onClickPause(this.container);
        } else {
            this.player.pause();
        }

        this.updateState(VMTPlayerState.PAUSED, System.currentTimeMillis());
        this.sendEvent(new OnPauseEvent());
    }

    // Reapplies the stored loopback mode and range after a seek, then clears the seeking flag on
    // playerInfo.
    @Override
    public void onSeekComplete() {
        this.setLoopbackMode(this.playerInfo.getLoopbackType().get().intValue(), this.loopbackStart, this.loopbackEnd);
        this.playerInfo.setIsMediaPlayerSeeking(false);
    }

    // The state changes right away, while OnPlayEvent is posted and is delivered only after this
    // call returns.
    private void dispatchPlayingState(long startTime) {
        this.updateState(VMTPlayerState.PLAYING, startTime);
        this.post(() -> dispatchPlayEvent(startTime));
    }

    private void dispatchPlayEvent(long startTime) {
        this.sendEvent(new OnPlayEvent(startTime));
    }

    // A null videoInfo is logged and nothing else changes. Otherwise tags are cleared, queued
    // callbacks are dropped and the previous video is stopped, all before the new open. Only a
    // failed descriptor open reaches onError.
    public void open(VMTVideoInfo videoInfo, long startMs, long endMs) {
        if (videoInfo == null) {
            this.logError("VMTPlayerPluginHandler", "open videoInfo is null");
            return;
        }

        this.playConditionTags.clear();
        this.logInfo("VMTPlayerPluginHandler", "open");
        this.removePendingCallbacks();
        this.stopAndNotify();

        TVKUserInfo userInfo = UserInfoProvider.getUserInfo();
        this.playerInfo.setUserInfo(userInfo);
        this.playerInfo.setDefinition(videoInfo.definition);
        // Taken before openInternal, so the LOADING_VIDEO timestamp marks when the open began.
        long nowMs = System.currentTimeMillis();
        boolean openResult = this.openInternal(videoInfo, userInfo, startMs, endMs);
        if (openResult) {
            this.startLoading(videoInfo, nowMs);
        } else {
            this.getDispatcher().onError(0, -999, 0, null, null);
        }

    }

    // Width and height are read from the player passed in, not from this.player.
    public void notifyVideoWHPrepared(ITVKMediaPlayer mediaPlayer) {
        this.logInfo("VMTPlayerPluginHandler", "onVideoWHPrepared");
        OnVideoWHPrepareEvent event = new OnVideoWHPrepareEvent();
        event.setWidth(mediaPlayer.getVideoWidth());
        event.setHeight(mediaPlayer.getVideoHeight());
        this.sendEvent(event);
    }

    // Needs both the response and a current video info. Without either it only logs, and neither
    // playerInfo nor listeners are updated. The quick-play flag is computed once and given to both
    // the update and the event.
    private void handleNetVideoInfo(TVKNetVideoInfo infoResponse, long startTime) {
        VMTVideoInfo videoInfo = this.playerInfo.getCurrentVideoInfo();
        if (infoResponse != null && videoInfo != null) {
            boolean quickPlayJsonValid = VMTVideoInfoUtils.isQuickPlayerJsonValid(videoInfo);
            this.updatePlayerInfoByNetVideoInfo(infoResponse, quickPlayJsonValid);
            this.sendEvent(new OnNetVideoInfoEvent(startTime, infoResponse, quickPlayJsonValid));
        } else {
            this.logError("VMTPlayerPluginHandler", "onNetVideoInfo error tvkNetVideoInfo:" + infoResponse + " videoInfo:" + videoInfo);
        }

    }

    public void setAutoPlayWhenOpen(boolean autoPlayWhenOpen) {
        this.autoPlayWhenOpen.set(autoPlayWhenOpen);
    }

    // pluginContext chooses between each appointed value and the video value; the video values are
    // written from net video info by updatePlayerInfoByNetVideoInfo.
    public void updateSkipPositions(VMTVideoInfo videoInfo) {
        long skipStartMs = this.pluginContext.getFinalSkipStartMs(videoInfo.appointedSkipStartMs, videoInfo.videoSkipStartMs);
        long skipEndMs = this.pluginContext.getFinalSkipEndMs(videoInfo.appointedSkipEndMs, videoInfo.videoSkipEndMs);
        this.playerInfo.setFinalSkipStartMs(skipStartMs);
        this.playerInfo.setFinalSkipEndMs(skipEndMs);
    }

    // Only mode 1 turns looping on. Example: mode 1 with 5000 and 20000 calls setLoopback(true,
    // 5000, 20000); mode 1 with 0 and 0 uses the range-less call; mode 2 turns looping off but is
    // still stored, and handleCompletion reopens on it.
    public void setLoopbackMode(int mode, int startMs, int endMs) {
        boolean loopbackSwitch = true;
        if (mode != 1) {
            loopbackSwitch = false;
        }

        if (loopbackSwitch && startMs != endMs) {
            this.player.setLoopback(true, startMs, endMs);
        } else {
            this.player.setLoopback(loopbackSwitch);
        }

        this.playerInfo.setLoopbackType(mode);
        this.loopbackStart = startMs;
        this.loopbackEnd = endMs;
    }

    // The flag blocks both playInternal and playWhenVideoPrepared, and is also forwarded to the
    // player as real-time info type 1 with the value 1 or 0.
    public void setPreload(boolean preload) {
        this.logInfo("VMTPlayerPluginHandler", "setPreload isPreload:" + preload);
        this.playerInfo.setPreload(preload);
        this.onRealTimeInfoChange(1, preload ? 1 : 0);
    }

    // Starting value of stopGate until startLoading sets 1.
    private static final int GATE_INIT = 0;

    private static final int GATE_CLOSED = 0;

    // The method reference is made once, here, so post and cancel see the same object.
    public PlayerPluginHandler() {
        this.asyncStopTask = this::runAsyncStop;
    }

    // A plugin-wide flag chooses between the worker-thread stop and an immediate stop; only stop
    // uses this switch.
    private void stopOperator() {
        if (VMTPlayerPlugin.isInvokeStopInWorkerThread()) {
            this.stopOperatorAsync();
        } else {
            this.stopOperatorSync();
        }

    }

    // Clearing opened means that, with stop optimization enabled, a second stop call skips
    // player.stop.
    private void stopOperatorSync() {
        this.logInfo("VMTPlayerPluginHandler", "callOperatorStop");
        this.player.stop();
        this.opened = false;
    }

    // A second call before the runnable runs only logs instead of queuing another stop. This path
    // leaves opened unchanged.
    private void stopOperatorAsync() {
        if (this.stopGate.setValueIfChanged(2, 2)) {
            this.logInfo("VMTPlayerPluginHandler", "callOperatorStopAsync post async stop runnable");
            AsyncStopHandler.getInstance().post(this.asyncStopTask);
        } else {
            this.logInfo("VMTPlayerPluginHandler", "callOperatorStopAsync has already post async stop runnable");
        }

    }

    // A null token makes Android's Handler remove every queued callback and message, so
    // completion, info or prepared work posted for the previous video cannot run against the new
    // one.
    private void removePendingCallbacks() {
        this.handler.removeCallbacksAndMessages(null);
    }

    // In worker-thread mode, any queued async stop is cancelled and the stop runs here under the
    // gate; otherwise it stops only an opened player. STOPPED is set only when a stop actually
    // ran. Unlike stop, it neither resets video state nor pauses.
    private void stopAndNotify() {
        boolean shouldNotify = false;
        if (VMTPlayerPlugin.isInvokeStopInWorkerThread()) {
            shouldNotify = this.cancelAsyncStopAndStop();
        } else if (this.opened) {
            this.stopOperatorSync();
            shouldNotify = true;
        }

        if (shouldNotify) {
            VMTPlayerState stoppedState = VMTPlayerState.STOPPED;
            Long nullValue = null;
            this.updateState(stoppedState, nullValue);
        }

    }

    // Cancelling before stopping keeps a queued runnable from running its own stop after this one.
    private boolean cancelAsyncStopAndStop() {
        AsyncStopHandler.getInstance().cancel(this.asyncStopTask);
        return this.invokeStopMutex();
    }

    // Locking the final stopGate object serializes this check and stop between the worker runnable
    // and open on the caller thread. The result tells stopAndNotify whether to report STOPPED.
    private boolean invokeStopMutex() {
        IntHolder gate = this.stopGate;
        boolean hasStopped = false;
        synchronized (gate) {
            IntHolder currentGate = this.stopGate;
            boolean isCallingStop = false;
            if (currentGate.setValueIfChanged(GATE_CLOSED, GATE_CLOSED)) {
                this.logInfo("VMTPlayerPluginHandler", "invokeStopMutex call stop()");
                this.player.stop();
                isCallingStop = true;
            }

            hasStopped = isCallingStop;
        }

        this.logInfo("VMTPlayerPluginHandler", "invokeStopMutex finish");
        return hasStopped;
    }

    private void showBufferingIfNeeded() {
        this.logInfo("VMTPlayerPluginHandler", "showBufferingIfNeeded()");
        // Buffering is marked only once the utilities report the video as loaded;
        // handleVideoPrepared clears it.
        if (VMTPlayerInfoUtils.isVideoLoaded(this.playerInfo)) {
            this.playerInfo.setBuffering(true);
        }
    }

    // Order: clear per-video info, pause (which sends PAUSED and OnPauseEvent), let playerInfo
    // handle the stop, then stop the player. It stops only if opened, or in every case when stop
    // optimization is off. STOPPED is set even when no stop was issued.
    public void stop() {
        this.resetVideoState();
        this.pausePlayback(false);
        this.playerInfo.onStop();
        if (this.opened || !VMTPlayerInitConfig.isStopOptimizationEnable()) {
            this.stopOperator();
        }
        this.updateState(VMTPlayerState.STOPPED, null);
    }

    // Gain goes back to 1.0, and media type and skip positions go back to 0. The current video
    // info is kept, because handleCompletion reads it after this reset.
    private void resetVideoState() {
        this.playerInfo.setMediaAdPlaying(false);
        this.playerInfo.setDefinition(null);
        this.playerInfo.setDefinitionList(null);
        this.playerInfo.setAudioTrackList(null);
        this.playerInfo.setNetVideoInfo(null);
        this.playerInfo.setPlayerVideoInfo(null);
        this.playerInfo.setUserInfo(null);
        this.playerInfo.setBuffering(false);
        this.playerInfo.setIsRealPlaying(false);
        this.playerInfo.setVideoSize(null);
        this.playerInfo.setDRM(false);
        this.playerInfo.setAudioGainRatio(1.0F);
        this.playerInfo.setCurrentAudioTrack(null);
        this.playerInfo.setCurrentAudioTrackInfo(null);
        this.playerInfo.setMediaVideoType(0);
        this.playerInfo.setFinalSkipEndMs(0L);
        this.playerInfo.setFinalSkipStartMs(0L);
    }

    // Runs on AsyncStopHandler; the result is ignored, so this path sets no STOPPED state.
    private void runAsyncStop() {
        this.logInfo("VMTPlayerPluginHandler", "mAsyncStopRunnable call invokeStopMutex()");
        this.invokeStopMutex();
    }

    // The handler is built on first use from pluginContext and playerInfo and is reused on later
    // calls.
    public void setAudioMode(boolean audioMode) {
        if (this.audioSwitchHandler == null) {
            this.audioSwitchHandler = new AudioSwitchHandler(this.pluginContext, this.playerInfo);
        }

        AudioSwitchHandler controller = this.audioSwitchHandler;
        controller.setAudioMode(audioMode);
    }

    @Override
    protected void attachListeners() {
        this.setPlayerListeners(this);
    }

    // Passing null to each setter detaches all seven callbacks.
    @Override
    public void clearPlayback() {
        this.setPlayerListeners(null);
        this.playConditionTags.clear();
    }

    private void setPlayerListeners(PlayerPluginHandler listener) {
        this.player.setOnCompletionListener(listener);
        this.player.setOnVideoPreparingListener(listener);
        this.player.setOnVideoPreparedListener(listener);
        this.player.setOnPermissionTimeoutListener(listener);
        this.player.setOnGetUserInfoListener(listener);
        this.player.setOnNetVideoInfoListener(listener);
        this.player.setOnInfoListener(listener);
    }

    @Override
    public void onCompletion(ITVKMediaPlayer tvkMediaPlayer) {
        // The time is read on the callback thread, so queue delay before handleCompletion runs is
        // not counted.
        long nowMs = System.currentTimeMillis();
        this.post(() -> notifyCompletion(nowMs));
    }

    private void notifyCompletion(long nowMs) {
        this.handleCompletion(nowMs);
    }

    @Override
    public TVKUserInfo onGetUserInfo(ITVKMediaPlayer tvkMediaPlayer) {
        // Uses the same provider as open, so the player gets the current user info whenever it
        // asks.
        return UserInfoProvider.getUserInfo();
    }

    // Returns true for every what value; what and extra reach OnInfoEvent unchanged.
    @Override
    public boolean onInfo(ITVKMediaPlayer tvkMediaPlayer, int what, Object extra) {
        long nowMs = System.currentTimeMillis();
        this.post(() -> notifyInfo(what, extra, nowMs));
        return true;
    }

    @Override
    public void onNetVideoInfo(ITVKMediaPlayer tvkMediaPlayer, TVKNetVideoInfo tvkNetVideoInfo) {
        long currentTsMs = System.currentTimeMillis();
        this.post(() -> processNetVideoInfo(tvkNetVideoInfo, currentTsMs));
    }

    @Override
    public void onPermissionTimeout(ITVKMediaPlayer tvkMediaPlayer) {
        // Updated immediately on the callback thread with no timestamp; no event is sent here.
        VMTPlayerState state = VMTPlayerState.PERMISSION_TIME_OUT;
        Long nullableTs = null;
        this.updateState(state, nullableTs);
    }

    @Override
    public void onVideoPrepared(ITVKMediaPlayer tvkMediaPlayer) {
        this.logInfo("VMTPlayerPluginHandler", "onVideoPrepared Callback");
        // If updateState returns false, nothing is posted and auto-play is not tried.
        if (!this.updateState(VMTPlayerState.VIDEO_PREPARED, System.currentTimeMillis())) {
            return;
        }

        this.post(() -> handleVideoPrepared(tvkMediaPlayer));
        // With plugin-wide auto-play on, start is tried right away; otherwise requestPlayIfAllowed
        // in the posted handleVideoPrepared decides.
        if (VMTPlayerPlugin.isAutoPlayWhenPrepared()) {
            this.playWhenVideoPrepared();
        }

    }

    @Override
    public void onVideoPreparing(ITVKMediaPlayer tvkMediaPlayer) {
        this.logInfo("VMTPlayerPluginHandler", "onVideoPreparing");
        this.updateState(VMTPlayerState.VIDEO_PREPARING, System.currentTimeMillis());
    }

    // Skipped under plugin-wide auto-play, because onVideoPrepared has already tried to play.
    // Otherwise it sends a RequestPlayEvent only when pluginContext allows play on prepare.
    public void requestPlayIfAllowed() {
        if (!VMTPlayerPlugin.isAutoPlayWhenPrepared()) {
            boolean allowPlay = this.pluginContext.canPlayWhenPrepared();
            if (allowPlay) {
                this.sendEvent(new RequestPlayEvent());
            }
        }
    }

    private void notifyInfo(int what, Object extra, long notifyTime) {
        this.sendEvent(new OnInfoEvent(what, extra, notifyTime));
    }

    private void processNetVideoInfo(TVKNetVideoInfo tvkNetVideoInfo, long nowMs) {
        this.handleNetVideoInfo(tvkNetVideoInfo, nowMs);
    }

    // Returns at the first failing check, in this order: preload, auto-play flag in playerInfo,
    // autoPlayWhenOpen, then tags. Example: with only a tag left in the set, it logs the set and
    // the state stays unchanged.
    private void playWhenVideoPrepared() {
        if (this.playerInfo.isPreload()) {
            this.logInfo("VMTPlayerPluginHandler", "playWhenVideoPrepared isPreload: true");
            return;
        }

        if (!VMTPlayerInfoUtils.isAutoPlay(this.playerInfo)) {
            this.logInfo("VMTPlayerPluginHandler", "playWhenVideoPrepared isAutoPlay: false");
            return;
        }

        if (!this.autoPlayWhenOpen.get()) {
            this.logInfo("VMTPlayerPluginHandler", "playWhenVideoPrepared AutoPlayWhenOpen: false");
            return;
        }

        if (this.playConditionTags.size() != 0) {
            this.logInfo("VMTPlayerPluginHandler", "playWhenVideoPrepared playOrPauseConditionTagSet not empty, set=" + this.playConditionTags);
            return;
        }

        long playTimeMs;
        // During an ad, start is skipped but PLAYING is still reported, with Long.MIN_VALUE.
        if (!this.playerInfo.isMediaAdPlaying()) {
            this.logInfo("VMTPlayerPluginHandler", "playWhenVideoPrepared start()");
            playTimeMs = System.currentTimeMillis();
            this.player.start();
        } else {
            this.logInfo("VMTPlayerPluginHandler", "playWhenVideoPrepared isMediaAdPlaying: true");
            playTimeMs = Long.MIN_VALUE;
        }

        this.dispatchPlayingState(playTimeMs);
    }

    // Setting opened and a gate value of 1 makes a later stop, sync or async, actually stop this
    // video. LOADING_VIDEO carries the time captured in open.
    private void startLoading(VMTVideoInfo videoInfo, long time) {
        this.opened = true;
        this.stopGate.setValue(1);
        this.playerInfo.onOpen();
        this.playerInfo.setPlayType(videoInfo.getPlayType());
        this.playerInfo.setCurrentVideoInfo(videoInfo);
        this.updateState(VMTPlayerState.LOADING_VIDEO, time);

    }

    // Routes are tried in this order: descriptor, local file or external or GaoTie URL, XML asset,
    // VOD. Real-time info is sent and a non-video player is forced to the AUDIO definition before
    // any route. Only the descriptor route can return false.
    private boolean openInternal(VMTVideoInfo videoInfo, TVKUserInfo userInfo, long finalSkipStartMs, long finalSkipEndMs) {
        this.logInfo("VMTPlayerPluginHandler", "openInternal, finalSkipStart=" + finalSkipStartMs + ", finalSkipEnd=" + finalSkipEndMs);
        boolean isLocalVideo = VMTVideoInfoUtils.isLocalVideo(videoInfo);
        int externalUrl = !VMTVideoInfoUtils.isExternalUrl(videoInfo) && !VMTVideoInfoUtils.isGaoTieMode(videoInfo) ? 0 : 1;
        this.dispatchRealTimeInfo(videoInfo);
        if (!VMTPlayerInfoUtils.isVideoPlayer(this.playerInfo)) {
            videoInfo.definition = VMTDefinition.AUDIO;
        }

        VideoAsset asset = videoInfo.vmtAsset;
        if (asset.usePfd) {
            this.openMediaPlayerByPfd(videoInfo.getFilePath(), finalSkipStartMs, finalSkipEndMs);
        } else if (isLocalVideo || externalUrl != 0) {
            // A local video opens by file path; an external one uses the vid as its URL.
            String url = isLocalVideo ? videoInfo.getFilePath() : videoInfo.getVid();

            this.openMediaPlayerByUrl(url, finalSkipStartMs, finalSkipEndMs, videoInfo, userInfo);
        } else if (asset.xmlAsset != null) {
            this.logInfo("VMTPlayerPluginHandler", "openMediaPlayer use xmlAsset");
            TVKPlayerVideoInfo xmlVideoInfo = ILiveDataServiceJ3.createXmlAssetVideoInfo(videoInfo);
            this.playerInfo.setPlayerVideoInfo(xmlVideoInfo);
            this.openMediaPlayer(xmlVideoInfo, finalSkipStartMs, finalSkipEndMs, videoInfo.definition, userInfo);
        } else {
            this.logInfo("VMTPlayerPluginHandler", "openMediaPlayer use vod");
            boolean isVRMode = this.playerInfo.isVRMode().get();
            TVKPlayerVideoInfo vodVideoInfo = ILiveDataServiceJ3.createVodVideoInfo(isVRMode, videoInfo, false);
            this.playerInfo.setPlayerVideoInfo(vodVideoInfo);
            this.openMediaPlayer(vodVideoInfo, finalSkipStartMs, finalSkipEndMs, videoInfo.definition, userInfo);
        }

        return !(asset.usePfd && this.pfdOpenFailed);
    }

    // The XML asset and VOD routes store their TVK video info on playerInfo; this route builds its
    // own inside the call and stores none.
    private void openMediaPlayerByUrl(String vid, long finalSkipStartMs, long finalSkipEndMs, VMTVideoInfo videoInfo, TVKUserInfo userInfo) {
        this.logInfo("VMTPlayerPluginHandler", "openMediaPlayerByUrl");
        this.player.openMediaPlayerByUrl(this.getContext(), vid, "", finalSkipStartMs, finalSkipEndMs, userInfo, ILiveDataServiceJ3.createUrlVideoInfo(videoInfo));
    }

    // The descriptor is closed right after the open call. IOException and NumberFormatException
    // are printed and mark the open as failed.
    private void openMediaPlayerByPfd(String filePath, long finalSkipStartMs, long finalSkipEndMs) {
        this.logInfo("VMTPlayerPluginHandler", "openMediaPlayerByPfd");
        // Reset first, so a failure from an earlier open does not fail this one.
        this.pfdOpenFailed = false;

        try {
            ParcelFileDescriptor descriptor = PlayerUtils.toFileDescriptor(filePath);
            this.player.openMediaPlayerByPfd(this.getContext(), descriptor, finalSkipStartMs, finalSkipEndMs);
            descriptor.close();
        } catch (IOException | NumberFormatException exception) {
            exception.printStackTrace();
            this.pfdOpenFailed = true;
        }
    }

    // A null definition is sent as an empty name.
    private void openMediaPlayer(TVKPlayerVideoInfo playerVideoInfo, long finalSkipStartMs, long finalSkipEndMs, VMTDefinition definition, TVKUserInfo userInfo) {
        playerVideoInfo.setExtraObject(this.container);
        String definitionName = definition == null ? "" : definition.getMatchedName();
        this.player.openMediaPlayer(this.getContext(), userInfo, playerVideoInfo, definitionName, finalSkipStartMs, finalSkipEndMs);
    }

    // Runs from post after VIDEO_PREPARED is set: it clears buffering, sends the video size, then
    // may request play.
    private void handleVideoPrepared(ITVKMediaPlayer playerWrapper) {
        this.logInfo("VMTPlayerPluginHandler", "onVideoPrepared");
        this.playerInfo.setBuffering(false);
        this.notifyVideoWHPrepared(playerWrapper);
        this.requestPlayIfAllowed();
    }

    // DRM is true only when a current definition exists and reports DRM. Skip positions arrive in
    // seconds and are stored in milliseconds; for example, 90 becomes 90000. These later feed
    // updateSkipPositions.
    private void updatePlayerInfoByNetVideoInfo(TVKNetVideoInfo netVideoInfo, boolean quickPlay) {
        this.playerInfo.setMediaVideoType(netVideoInfo.getMediaVideoType());
        this.playerInfo.setDRM(netVideoInfo.getCurDefinition() != null && netVideoInfo.getCurDefinition().isDrm());
        this.playerInfo.setNetVideoInfo(netVideoInfo);
        this.playerInfo.setCurrentAudioTrack(netVideoInfo.getCurAudioTrack());
        this.playerInfo.setCurrentAudioTrackInfo(VMTAudioTrackInfo.of(netVideoInfo.getCurAudioTrack()));
        this.playerInfo.setStreamRatio(netVideoInfo.getWHRadio());
        VMTVideoInfo videoInfo = this.playerInfo.getCurrentVideoInfo();
        if (videoInfo != null) {
            videoInfo.videoSkipEndMs = netVideoInfo.getSkipEndPositionSec() * 1000L;
            videoInfo.videoSkipStartMs = netVideoInfo.getStartPositionSec() * 1000L;
        }

        // In quick-play mode the asset's vid is replaced only with a non-empty vid from the
        // response; an empty one is logged and the old vid kept.
        if (quickPlay) {
            String vid = netVideoInfo.getVid();
            if (!TextUtils.isEmpty(vid)) {
                if (videoInfo != null) {
                    videoInfo.vmtAsset.vid = vid;
                }
            } else {
                this.logError("VMTPlayerPluginHandler", "updatePlayerInfoByNetVideoInfo tvkNetVideoInfo vid is null!");
            }
        }
    }

    // Null entries and null keys are skipped; every other key is unboxed and sent with its value
    // to the dispatcher, in the map's iteration order.
    private void dispatchRealTimeInfo(VMTVideoInfo videoInfo) {
        Iterator iterator = videoInfo.realTimeInfoMap.entrySet().iterator();

        while (true) {
            Map.Entry entry;
            do {
                if (!iterator.hasNext()) {
                    return;
                }

                entry = (Map.Entry) iterator.next();
            } while (entry == null);

            if ((Integer) entry.getKey() != null) {
                int key = (Integer) entry.getKey();
                this.getDispatcher().onRealTimeInfo(key, entry.getValue());
            }
        }
    }


    // The string is the caller's label, for example play() from playInternal, and is passed on to
    // the utility.
    private boolean isVideoInfoInvalid(String vid) {
        return VMTPlayerInfoUtils.isVideoInfoInvalid(this.playerInfo, vid);
    }

    // A repeat completion while already in the completion state is ignored.
    private void handleCompletion(long nowMs) {
        this.logInfo("VMTPlayerPluginHandler", "completion");
        if (VMTPlayerInfoUtils.isCompletionState(this.playerInfo)) {
            return;
        }

        this.resetVideoState();
        VMTVideoInfo videoInfo = this.playerInfo.getCurrentVideoInfo();
        if (videoInfo != null) {
            // Zeroing the appointed skip start on the current video info means later skip
            // calculations no longer use it.
            videoInfo.appointedSkipStartMs = 0L;
        }
        this.updateState(VMTPlayerState.COMPLETION, nowMs);
        // Loopback type 2 reopens the same video. Example: a stored range of 5000 to 20000 calls
        // open with 5000 and 20000, which openInternal treats as the final skip start and end.
        if (this.playerInfo.getLoopbackType().get().intValue() == 2) {
            if (videoInfo == null) {
                return;
            }
            this.open(videoInfo, loopbackStart, loopbackEnd);
        }

    }

}

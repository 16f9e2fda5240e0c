/*
 * Turns player request events from the event bus into calls on the handlers held by the attached
 * VMTPlayerPlugin, and supplies the plugin's SkipPolicy answers on autoplay and skip positions. On
 * attach it registers itself as the plugin's receiver bridge and observes the state inside
 * VMTPlayerInfo. State changes, together with play and pause events, drive the plugin's
 * screenKeepHandler. Detach clears the bridge again. Each @Subscribe method reaches its handler
 * through mAttachedPlugin from the base receiver and adds little logic of its own. The exceptions
 * are the load-video, track and surface-texture handlers.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl;

import android.util.Pair;

import app.alvomex.AlvoMexPluginHandler;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.audio.RequestSwitchAudioVideoPlayerEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.audiofx.RequestAddAudioFxEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.audiofx.RequestRemoveAudioFxEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.audiotrack.RequestAudioTrackChangeEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestCaptureImageEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestChangePreloadStateEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestCleanPlayerVideoViewEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestLoadVideoEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestPauseDownloadEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestPauseEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestPlayEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestRefreshPlayerEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestReleasePlayerEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestReleaseSurfaceTextureEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestReopenPlayerEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestResumeDownloadEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestResumeSurfaceTextureEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestSavePlayReportEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestSetLoopbackEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestSetPlaySpeedRatioEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestStopEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestStoreSurfaceTextureEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestUpdateUrlEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestUseSurfaceViewEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestVRDualVisionEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestVRModeEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestVRRotateEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnPauseEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnPlayEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.definition.RequestChangeDefinitionEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.definition.RequestDefinitionChangeSeamlessReopenEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.effect.RequestSetBlurPlayEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.effect.RequestSetOriginalColorEffectEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.effect.RequestSwitchColorBlindnessModeEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.error.RequestDelayErrorEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.error.RequestErrorEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.extra.intent.RequestChangeTVKPlayerRealTimeInfoEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.extra.intent.RequestSetAlignmentEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.extra.intent.RequestSetDownloadStateEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.extra.intent.RequestSetLogoSceneEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.extra.intent.RequestSetPlayerLogoEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.extra.intent.RequestSetReportParamEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.extra.intent.RequestSetTvkBgEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.extra.intent.RequestSetTvkLayoutParamsEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.extra.intent.RequestStretchModeEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.extra.intent.RequestTvkStartAnimationEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.extra.intent.RequestUpdateUserInfoEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.heartbeat.RequestStartHeartbeatEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.heartbeat.RequestStopHeartbeatEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.interactive.RequestSetNextPlayerVideoInfoEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.interactive.RequestSetPlayerInteractiveVideoModeEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.seek.RequestSeekEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.track.RequestAddTrackEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.track.RequestDeselectTrackEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.track.RequestRemoveTrackEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.track.RequestSelectTrackEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.volume.RequestSetAudioGainRatioEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.volume.RequestSetOutputMuteEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.utils.VMTPlayerInfoUtils;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.event.OnVMTPluginUninstalledEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKTrackInfo;
import com.tencent.qqlive.utils.AndroidUtils;

import observable.ObservedState;
import player.SkipPolicy;

import org.greenrobot.eventbus.Subscribe;

/**
 * VMT系列播放器插件的事件接收器
 *
 */
public class VMTPlayerPluginReceiver<Plugin extends VMTPlayerPlugin> extends VMTBasePluginReceiver<Plugin>
        implements SkipPolicy {

    /**
     * Decides whether playback starts by itself once the player is prepared. It needs both the
     * autoplay flag from VMTPlayerInfoUtils and a player that is not preloading. For example, an
     * autoplay player that is preloading answers false and waits for an explicit play request.
     */
    @Override
    public boolean canPlayWhenPrepared() {
        VMTPlayerInfo info = getContext().getPlayerInfo();
        return VMTPlayerInfoUtils.isAutoPlay(info) && !info.isPreload();
    }

    @Override
    public long getFinalSkipEndMs(long initSkipEnd, long lastEnd) {
        // A positive initial value always wins. Zero or a negative value counts as unset, and the
        // last known end is used, clamped at zero. For example, (0, 90000) gives 90000, (120000,
        // 90000) gives 120000, and (-1, -5) gives 0.
        return initSkipEnd > 0 ? initSkipEnd : Math.max(lastEnd, 0);
    }

    @Override
    public long getFinalSkipStartMs(long initSkipStart, long lastStart) {
        // Same rule as the end position. For example, (15000, 30000) gives 15000, (0, 30000) gives
        // 30000, and (0, -200) gives 0, so a negative stored start never reaches the player.
        return initSkipStart > 0 ? initSkipStart : Math.max(lastStart, 0);
    }

    /**
     * invoked when the plugin is attached to the player successfully, you can do initializations and set some plugin properties
     */
    @Override
    protected void onAttachedToPlayer() {
        // The base receiver's attach work runs first. Only then are the bridge set and the state
        // observer registered on the plugin.
        super.onAttachedToPlayer();
        // you can set properties to the plugin here
        mAttachedPlugin.setPluginReceiverBridge(this);
        // observe VMTPlayer data change(MVA) and make actions after the changes
        observe(VMTPlayerInfo.class, VMTPlayerInfo::getObservableState, (old, latest) -> onPlayerStateChanged(latest));

    }

    /**
     * invoked when the plugin is going to be detached from the player, you can do resource recycling and resource relying here
     */
    @Override
    protected void onDetachedFromPlayer() {
        // The base detach runs before the bridge is cleared. Any base-class teardown that goes
        // through the plugin therefore still sees this receiver as its bridge.
        super.onDetachedFromPlayer();
        mAttachedPlugin.setPluginReceiverBridge(null);
    }

    @Subscribe
    public void onPlayEvent(OnPlayEvent e) {
        // Play and pause state events are passed to screenKeepHandler so it can follow the
        // playback state. The two state-driven calls in onPlayerStateChanged complete that
        // picture.
        mAttachedPlugin.screenKeepHandler.onPlay();
    }

    @Subscribe
    public void onPauseEvent(OnPauseEvent e) {
        // Counterpart of onPlayEvent. It tells the screen-keep handler that playback has paused.
        mAttachedPlugin.screenKeepHandler.onPause();
    }

    /**
     * Called by the observer registered in onAttachedToPlayer with only the latest observed state;
     * the old value is dropped. It is protected so subclasses can react to further states.
     */
    protected void onPlayerStateChanged(ObservedState<VMTPlayerState> state) {
        // A null state is ignored, so a missing observation never reaches the switch.
        if (state == null) {
            return;
        }
        // Only LOADING_VIDEO and COMPLETION are acted on; every other VMTPlayerState falls through
        // to the empty default.
        switch (state.getValue()) {
            case LOADING_VIDEO:
                mAttachedPlugin.screenKeepHandler.onLoadingVideo();
                break;
            case COMPLETION:
                mAttachedPlugin.screenKeepHandler.onCompletion();
                break;
            default:
        }
    }

    @Subscribe
    public void onRequestSetAlignmentEvent(RequestSetAlignmentEvent e) {
        // Alignment, logo scene, play speed and download state events each hand their single value
        // unchanged to functionHandler.
        mAttachedPlugin.functionHandler.applyAlignment(e.getAlignment());
    }

    @Subscribe
    public void onRequestSetLogoSceneEvent(RequestSetLogoSceneEvent e) {
        mAttachedPlugin.functionHandler.setLogoScene(e.getLogoScene());
    }

    @Subscribe
    public void onRequestSetPlaySpeedRatioEvent(RequestSetPlaySpeedRatioEvent e) {
        mAttachedPlugin.functionHandler.setPlaySpeed(e.getPlaySpeedRatio());
    }

    @Subscribe
    public void onRequestSetDownloadStateEvent(RequestSetDownloadStateEvent e) {
        mAttachedPlugin.functionHandler.setDownloadState(e.getDownloadState());
    }

    @Subscribe
    public void onRequestSetPlayerLogoEvent(RequestSetPlayerLogoEvent e) {
        // The logo open/close flag is sent through functionHandler's generic boolean channel
        // rather than a logo-specific method.
        mAttachedPlugin.functionHandler.sendBooleanEvent(e.isOpenLogo());
    }

    @Subscribe
    public void onRequestChangeRealTimeInfo(RequestChangeTVKPlayerRealTimeInfoEvent e) {
        // The real-time info key and value are forwarded as one pair. This receiver applies no
        // filtering.
        mAttachedPlugin.functionHandler.dispatchMessage(e.getInfoKey(), e.getInfoValue());
    }

    @Subscribe
    public void onRequestChangePreloadStateEvent(RequestChangePreloadStateEvent e) {
        // Only the preload flag is stored in playerHandler here. canPlayWhenPrepared reads preload
        // from VMTPlayerInfo, not from this handler.
        mAttachedPlugin.playerHandler.setPreload(e.isPreload());
    }

    @Subscribe
    public void onRequestVRModeEvent(RequestVRModeEvent e) {
        // The VR mode, dual-vision and rotation events go to alvoMexHandler. Rotation passes both
        // angles as the event carries them.
        mAttachedPlugin.alvoMexHandler.setVRMode(e.isVRMode);
    }

    @Subscribe
    public void onRequestVRDualVisionEvent(RequestVRDualVisionEvent e) {
        mAttachedPlugin.alvoMexHandler.setVrDualVision(e.isVRDualVision);
    }

    @Subscribe
    public void onRequestVRRotateEvent(RequestVRRotateEvent e) {
        mAttachedPlugin.alvoMexHandler.rotateVr(e.angleX, e.angleY);
    }

    @Subscribe
    public void onRequestPlayEvent(RequestPlayEvent e) {
        // Play and pause hand the whole event object to playerHandler, while stop takes no
        // arguments.
        mAttachedPlugin.playerHandler.onRequestPlay(e);
    }

    @Subscribe
    public void onRequestPauseEvent(RequestPauseEvent e) {
        mAttachedPlugin.playerHandler.onRequestPause(e);
    }

    @Subscribe
    public void onRequestStopEvent(RequestStopEvent e) {
        mAttachedPlugin.playerHandler.stop();
    }

    @Subscribe
    public void onRequestLoadVideoEvent(RequestLoadVideoEvent e) {
        // This generic load path takes the skip start and end straight from the video info's
        // appointed values. No ad-parameter update or SkipPolicy calculation happens here.
        mAttachedPlugin.playerHandler.open(e.getVideoInfo(), e.getVideoInfo().appointedSkipStartMs, e.getVideoInfo().appointedSkipEndMs);
    }

    /**
     * An overload of the handler name. EventBus picks the subscriber by parameter type, so this
     * one receives only VMTRequestLoadVideoEvent and the one above only RequestLoadVideoEvent.
     */
    @Subscribe
    public void onRequestLoadVideoEvent(VMTRequestLoadVideoEvent e) {
        // 首先更新广告参数
        mAttachedPlugin.updateAdRequestParam();
        // Skip positions are updated from the new video info before open runs. Open then reads
        // getFinalSkipStartMs and getFinalSkipEndMs from the player info. Swapping these two steps
        // would open the video with the previous values.
        mAttachedPlugin.playerHandler.updateSkipPositions(e.getVideoInfo());
        // 请求loadVideo
        mAttachedPlugin.playerHandler.open(e.getVideoInfo(), getContext().getPlayerInfo().getFinalSkipStartMs(), getContext().getPlayerInfo().getFinalSkipEndMs());
    }

    @Subscribe
    public void onRequestUpdateVideoEvent(VMTRequestUpdateVideoEvent e) {
        // Passes the new video info to the plugin without going through playerHandler.open, unlike
        // the load-video handlers.
        mAttachedPlugin.updateVideoInfo(e.getVideoInfo());
    }

    @Subscribe
    public void onRequestErrorEvent(RequestErrorEvent e) {
        mAttachedPlugin.errorHandler.handleErrorInfo(e.getErrorInfo());
    }

    @Subscribe
    public void onRequestDelayErrorEvent(RequestDelayErrorEvent e) {
        // The enable flag and the delay duration travel together, so one event can turn the delay
        // on or off and set its length.
        mAttachedPlugin.errorHandler.setErrorDelay(e.isEnable(), e.getDelayDuration());
    }

    @Subscribe
    public void onRequestRefreshPlayerEvent(RequestRefreshPlayerEvent e) {
        mAttachedPlugin.playerHandler.refresh();
    }

    @Subscribe
    public void onRequestSavePlayReportEvent(RequestSavePlayReportEvent e) {
        // Hands the save-play-report request to the plugin itself, not to one of its handlers.
        mAttachedPlugin.savePlayReport();
    }

    @Subscribe
    public void onRequestSetOriginalColorEffectEvent(RequestSetOriginalColorEffectEvent e) {
        // The original-colour switch, colour-blind mode and blur-play parameters all go to
        // alvoMexHandler.
        mAttachedPlugin.alvoMexHandler.setColorOriginalEffect(e.isOpen());
    }

    @Subscribe
    public void onRequestSwitchColorBlindnessModeEvent(RequestSwitchColorBlindnessModeEvent e) {
        mAttachedPlugin.alvoMexHandler.setColorBlindMode(e.getMode());
    }

    @Subscribe
    public void onRequestSetBlurPlayEvent(RequestSetBlurPlayEvent e) {
        AlvoMexPluginHandler alvoMexHandler = mAttachedPlugin.alvoMexHandler;
        alvoMexHandler.toggleBlurPlay(e.getBlurPlayParams());
    }

    @Subscribe
    public void onRequestScaleTypeEvent(RequestStretchModeEvent e) {
        // The stretch mode from the event becomes the scale type of stretchModeHandler.
        mAttachedPlugin.stretchModeHandler.setScaleType(e.getStretchMode());
    }

    @Subscribe
    public void onRequestPauseDownloadEvent(RequestPauseDownloadEvent e) {
        // Download state 1 makes the function handler pause the player's download.
        mAttachedPlugin.functionHandler.setDownloadState(1);
    }

    @Subscribe
    public void onRequestResumeDownloadEvent(RequestResumeDownloadEvent e) {
        // Download state 2 makes the function handler resume the player's download.
        mAttachedPlugin.functionHandler.setDownloadState(2);
    }

    @Subscribe
    public void onRequestAddTrackEvent(RequestAddTrackEvent e) {
        // An empty track list returns at once, so trackInfoHandler is never called.
        if (AndroidUtils.isEmpty(e.getTrackInfoList())) {
            return;
        }
        for (Pair<TVKTrackInfo, TVKPlayerVideoInfo> pair : e.getTrackInfoList()) {
            // Null entries are skipped one by one. The rest of the list is still added, each track
            // with its own video info (first is the track, second the video info).
            if (pair != null) {
                mAttachedPlugin.trackInfoHandler.addTrack(pair.first, pair.second);
            }
        }
    }

    @Subscribe
    public void onRequestSelectTrackEvent(RequestSelectTrackEvent e) {
        // Selection also passes the video view from the event. Deselection needs only the track.
        mAttachedPlugin.trackInfoHandler.selectTrack(e.getTrackInfo(), e.getVideoViewBase());
    }

    @Subscribe
    public void onRequestDeselectTrackEvent(RequestDeselectTrackEvent e) {
        mAttachedPlugin.trackInfoHandler.deselectTrack(e.getTrackInfo());
    }

    @Subscribe
    public void onRequestRemoveTrackEvent(RequestRemoveTrackEvent e) {
        // With the remove-all flag set, all tracks are deselected through deselectAllTracks and
        // the event's track info is ignored. Otherwise only that one track is removed.
        if (e.isRemoveAllTrack()) {
            mAttachedPlugin.trackInfoHandler.deselectAllTracks();
        } else {
            mAttachedPlugin.trackInfoHandler.removeTrack(e.getTrackInfo());
        }
    }

    @Subscribe
    public void onRequestSetOutputMuteEvent(RequestSetOutputMuteEvent e) {
        // Mute and gain ratio are two separate calls on volumeHandler, so each event changes only
        // its own setting.
        mAttachedPlugin.volumeHandler.setOutputMute(e.getOutputMute());
    }

    @Subscribe
    public void onRequestSetAudioGainRatioEvent(RequestSetAudioGainRatioEvent e) {
        mAttachedPlugin.volumeHandler.setAudioGainRatio(e.getAudioGainRatio());
    }

    @Subscribe
    public void onRequestAddAudioFxEvent(RequestAddAudioFxEvent e) {
        // Adding and removing an audio effect pass the event's operate callback along, so the
        // result is reported through the callback rather than here.
        mAttachedPlugin.audioFxHandler.addAudioFx(e.getAudioFx(), e.getOperateCallback());
    }

    @Subscribe
    public void onRequestRemoveAudioFxEvent(RequestRemoveAudioFxEvent e) {
        mAttachedPlugin.audioFxHandler.removeAudioFx(e.getAudioFx(), e.getOperateCallback());
    }

    @Subscribe
    public void onRequestAudioTrackChangeEvent(RequestAudioTrackChangeEvent e) {
        // Switches the audio track to the one described in the event.
        mAttachedPlugin.audioTrackHandler.switchAudioTrack(e.getAudioTrackInfo());
    }

    @Subscribe
    public void onRequestSeekEvent(RequestSeekEvent e) {
        // Position, seek type and the autoplay-after-seek flag are passed as one call.
        mAttachedPlugin.seekHandler.seekTo(e.getPosition(), e.getType(), e.isAutoPlay());
    }

    @Subscribe
    public void onRequestCaptureImageEvent(RequestCaptureImageEvent e) {
        // Image capture reads the public id, width and height fields of the event directly.
        mAttachedPlugin.captureImageHandler.captureImage(e.id, e.width, e.height);
    }

    @Subscribe
    public void onRequestSetNextPlayerVideoInfoEvent(RequestSetNextPlayerVideoInfoEvent e) {
        // The next video's vid and whether it starts now go to interactivePlugin, as does the
        // interactive mode flag below.
        mAttachedPlugin.interactivePlugin.setNextPlayerVideoInfo(e.getVid(), e.isStartNow());
    }

    @Subscribe
    public void onRequestSetPlayerInteractiveVideoModeEvent(RequestSetPlayerInteractiveVideoModeEvent e) {
        mAttachedPlugin.interactivePlugin.setInteractiveVideoMode(e.isEnabled());
    }

    @Subscribe
    public void onRequestSetLoopbackEvent(RequestSetLoopbackEvent e) {
        // The loopback type and its start and end positions are forwarded together to
        // playerHandler.
        mAttachedPlugin.playerHandler.setLoopbackMode(e.getLoopbackType(), e.getStartPosition(), e.getEndPosition());
    }

    @Subscribe
    public void onVMTPluginUninstalledEvent(OnVMTPluginUninstalledEvent e) {
    }

    @Subscribe
    public void onRequestDefinitionChangeSeamlessReopenEvent(RequestDefinitionChangeSeamlessReopenEvent e) {
        // Two definition paths exist: the seamless-reopen variant here and a plain change below,
        // both keyed by the event's definition.
        mAttachedPlugin.definitionHandler.changeDefinitionSeamlessReopen(e.getDefinition());
    }

    @Subscribe
    public void onRequestChangeDefinitionEvent(RequestChangeDefinitionEvent e) {
        mAttachedPlugin.definitionHandler.changeDefinition(e.getDefinition());
    }

    @Subscribe
    public void onRequestUpdateUrlEvent(RequestUpdateUrlEvent e) {
        // Only the URL moves to playerHandler. The reopen request below goes to definitionHandler
        // instead.
        mAttachedPlugin.playerHandler.updateVideoUrl(e.url);
    }

    @Subscribe
    public void onRequestReopenPlayerEvent(RequestReopenPlayerEvent e) {
        mAttachedPlugin.definitionHandler.reopenPlayer();
    }

    @Subscribe
    public void onRequestSetReportParamEvent(RequestSetReportParamEvent e) {
        // Both the normal and the VR report parameters are set from one event, normal first.
        mAttachedPlugin.reportHandler.setReportParam(e.getReportParam());
        mAttachedPlugin.reportHandler.setVRReportParam(e.getVRReportParam());
    }

    @Subscribe
    public void onRequestSetTvkLayoutParamsEvent(RequestSetTvkLayoutParamsEvent e) {
        // Layout parameters and background colour for the player view are applied on the plugin
        // itself.
        mAttachedPlugin.setLayoutParams(e.layoutParams);
    }

    @Subscribe
    public void onRequestSetTvkBgEvent(RequestSetTvkBgEvent e) {
        mAttachedPlugin.setTvkViewBg(e.getColor());
    }

    @Subscribe
    public void onRequestCleanPlayerVideoViewEvent(RequestCleanPlayerVideoViewEvent e) {
        // Passing null to updatePlayerVideoView is how the video view gets cleared.
        mAttachedPlugin.updatePlayerVideoView(null);
    }

    @Subscribe
    public void onRequestUpdateUserInfoEvent(RequestUpdateUserInfoEvent e) {
        // The user-info refresh carries nothing from the event; functionHandler refreshes on its
        // own.
        mAttachedPlugin.functionHandler.refreshUserInfo();
    }

    @Subscribe
    public void onRequestTvkStartAnimationEvent(RequestTvkStartAnimationEvent e) {
        // Starts the animation carried by the event on the player view.
        mAttachedPlugin.startTvkViewAnimation(e.getAnimation());
    }

    @Subscribe
    public void onStartHeartBeatEvent(RequestStartHeartbeatEvent e) {
        // Heartbeat start and stop are separate events, each mapped to one heartbeatHandler call.
        mAttachedPlugin.heartbeatHandler.startHeartbeat();
    }

    @Subscribe
    public void onStopHeartBeatEvent(RequestStopHeartbeatEvent e) {
        mAttachedPlugin.heartbeatHandler.stopHeartbeat();
    }

    @Subscribe
    public void onRequestStoreSurfaceTextureEvent(RequestStoreSurfaceTextureEvent e) {
        // The outcome of storeSurface is written back onto the event. A subscriber with no thread
        // mode runs inside post on the posting thread, so the sender can read the success flag
        // once post returns.
        e.setSuccess(mAttachedPlugin.playerHandler.storeSurface());
    }

    @Subscribe
    public void onRequestReleaseSurfaceTexture(RequestReleaseSurfaceTextureEvent e) {
        // Releasing the surface texture and releasing the whole player are separate playerHandler
        // calls. Neither one reports a result back.
        mAttachedPlugin.playerHandler.releaseSurface();
    }

    @Subscribe
    public void onRequestReleaseEvent(RequestReleasePlayerEvent e) {
        mAttachedPlugin.playerHandler.release();
    }

    @Subscribe
    public void onRequestResumeSurfaceTextureEvent(RequestResumeSurfaceTextureEvent e) {
        // Like the store request, the success of resumeSurface is returned through the event for
        // the sender to read after posting.
        e.setSuccess(mAttachedPlugin.playerHandler.resumeSurface());
    }

    @Subscribe
    public void onRequestUseSurfaceViewEvent(RequestUseSurfaceViewEvent e) {
        // The event's SurfaceView flag is set on the plugin itself.
        mAttachedPlugin.setUseSurfaceView(e.isUseSurfaceView());
    }

    @Subscribe
    public void onRequestSwitchAudioVideoPlayerEvent(RequestSwitchAudioVideoPlayerEvent e) {
        // The audio-playing flag from the event toggles playerHandler's audio mode.
        mAttachedPlugin.playerHandler.setAudioMode(e.isAudioPlaying());
    }
}

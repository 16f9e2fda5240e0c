/*
 * Read side of the player state that other plugins query. Members fall into two kinds:
 * AbsObservableData or VMTObservableData holders, for values that change during playback and can
 * be watched, and plain getters that return the value at the time of the call.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl;

import android.util.Size;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter.AbsObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;
import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKTrackInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.api.richmedia.sync.ITVKRichMediaSynchronizer;

import java.util.List;

import observable.ObservedState;

/**
 * 播放器插件对外共享的播放信息（状态、进度、清晰度、音轨等），由 VMTPlayerInfoImpl 实现。
 */
public abstract class VMTPlayerInfo extends VMTBasePluginInfo {
    /**
     * Observable holders start here; each can be watched for changes as well as read.
     */
    public abstract AbsObservableData<String> getFlowId();

    public abstract AbsObservableData<Integer> getHLSAdShowState();

    public abstract AbsObservableData<Integer> getLoopbackType();

    /**
     * Current state wrapped in ObservedState inside an observable; getState returns the bare value
     * for one-off reads.
     */
    public abstract AbsObservableData<ObservedState<VMTPlayerState>> getObservableState();

    public abstract VMTPlayerState getState();

    public abstract AbsObservableData<Integer> getStretchMode();

    public abstract AbsObservableData<Boolean> isAudioPlaying();

    public abstract AbsObservableData<Boolean> isBuffering();

    public abstract AbsObservableData<Boolean> isMute();

    public abstract AbsObservableData<Boolean> isOriginalColorMode();

    public abstract AbsObservableData<Boolean> isRealPlaying();

    public abstract AbsObservableData<Boolean> isTextureView();

    public abstract AbsObservableData<Boolean> isVRMode();

    /**
     * Most getters from here on return plain values read at call time; getVideoSize and
     * getDefinition are the observable exceptions.
     */
    public abstract float getAudioGainRatio();

    /**
     * Returns the TVK audio track type, while getCurrentAudioTrackInfo returns the VMT wrapper
     * type.
     */
    public abstract TVKNetVideoInfo.AudioTrackInfo getAudioTrackInfo();

    public abstract int getBufferPercent();

    public abstract VMTAudioTrackInfo getCurrentAudioTrackInfo();

    public abstract long getCurrentPosition();

    public abstract VMTVideoInfo getCurrentVideoInfo();

    public abstract long getDisplayTime();

    public abstract String getDownloadSpeed();

    public abstract long getDuration();

    public abstract long getFinalSkipEndMs();

    public abstract long getFinalSkipStartMs();

    public abstract long getLastSeekToTime();

    public abstract int getMediaVideoType();

    public abstract TVKNetVideoInfo getNetVideoInfo();

    public abstract float getPlaySpeedRatio();

    public abstract int getPlayType();

    public abstract long getPlayedTime();

    public abstract ITVKRichMediaSynchronizer getRichMediaSynchronizer();

    public abstract float getStreamRatio();

    public abstract ITVKVideoViewBase getTVKVideoView();

    /**
     * An array, unlike the Lists returned by the audio track and definition list getters.
     */
    public abstract TVKTrackInfo[] getTrackInfo();

    public abstract TVKPlayerVideoInfo getTvkPlayerVideoInfo();

    public abstract TVKUserInfo getTvkUserInfo();

    public abstract String getVid();

    public abstract AbsObservableData<Size> getVideoSize();

    public abstract boolean isADPlaying();

    public abstract boolean isBlurPlaying();

    public abstract boolean isDRM();

    public abstract boolean isMediaAdPlaying();

    public abstract boolean isPausing();

    public abstract boolean isPlaying();

    public abstract boolean isPreload();

    public abstract boolean isVRDualVision();

    public abstract List<VMTAudioTrackInfo> getAudioTrackList();

    /**
     * Observable current definition. Because VMTDefinition compares by request name, it can be
     * located in getDefinitionList with equals even when its url differs.
     */
    public abstract VMTObservableData<VMTDefinition> getDefinition();

    public abstract List<VMTDefinition> getDefinitionList();
}

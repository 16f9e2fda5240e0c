/*
 * Holds one player's current information as plain fields and observable values, filled in by
 * setters on the playback side and read through the VMTPlayerInfo getters. Reads that need live
 * playback data go to a swappable PlayerInfo source: position, duration, buffer percent, played
 * time, view, track and rich-media info, and the pausing and playing flags. onStop freezes
 * position and duration so later reads return the snapshot until onOpen clears it. Player state is
 * kept twice: an ordinal in an AtomicInteger for immediate reads, and an observable copy updated
 * by tasks posted to the main thread. Observers of that copy therefore see a change later than
 * getState does.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl;

import android.util.Size;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter.AbsObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.thread.VMTThreadSchedulers;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKTrackInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.api.richmedia.sync.ITVKRichMediaSynchronizer;
import com.tencent.qqlive.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import observable.ObservedState;

public class VMTPlayerInfoImpl extends VMTPlayerInfo {
    private static final String TAG = "VMTPlayerInfoImpl";
    /**
     * 默认是否静音
     */
    private static final boolean DEFAULT_MUTE_VALUE = false;

    /**
     * Source given at construction; setRealDataSourceOperator falls back to it when passed null,
     * so delegating reads always have a source.
     */
    private final PlayerInfo mOriginDataSourceOperator;
    /**
     * Source that every delegating getter reads from; starts equal to the construction source and
     * can be swapped at any time.
     */
    private PlayerInfo mRealDataSourceOperator;
    private VMTVideoInfo mVideoInfo;
    private TVKNetVideoInfo mNetVideoInfo;
    /**
     * Position snapshot taken by onStop; boxed so that null means "read live from the source" and
     * stays distinct from a real position of 0.
     */
    private Long mLastCurrentPosition;
    /**
     * Duration snapshot with the same null-means-live rule as the position snapshot above.
     */
    private Long mLastDuration;
    private TVKPlayerVideoInfo mPlayerVideoInfo;
    private boolean mIsMediaPlayerSeeking;
    private long mLastSeekToTime;
    private int mMediaVideoType;
    /**
     * Preload and media-ad flags are atomic, while most other plain fields here are not.
     */
    private final AtomicBoolean mIsPreload = new AtomicBoolean(false);
    private TVKUserInfo mUserInfo;
    private String mDownloadSpeed;

    /**
     * Observable copy of the player state, written only by tasks posted to the main thread; the
     * constructor posts the first INIT value.
     */
    private final VMTObservableData<ObservedState<VMTPlayerState>> mPlayerStateObserver = new VMTObservableData<>();
    /**
     * Ordinal of the current VMTPlayerState, starting at INIT; the atomic makes a write from one
     * thread visible to getState on another.
     */
    private final AtomicInteger mPlayerState = new AtomicInteger(getPlayerStateIndex(VMTPlayerState.INIT));
    private final VMTObservableData<Boolean> mIsVRMode = new VMTObservableData<>(false);
    private final VMTObservableData<Boolean> mIsRealPlaying = new VMTObservableData<>(false);
    private final VMTObservableData<VMTDefinition> mDefinition = new VMTObservableData<>();
    private final VMTObservableData<Boolean> mOriginalEffect = new VMTObservableData<>(false);
    private final AtomicBoolean mIsMediaAdPlaying = new AtomicBoolean(false);
    private final VMTObservableData<Boolean> mIsMute = new VMTObservableData<>(DEFAULT_MUTE_VALUE);
    private final VMTObservableData<Boolean> mIsAudioPlaying = new VMTObservableData<>(false);
    /**
     * 1.0 means normal playback speed until setPlaySpeedRatio changes it.
     */
    private float mSpeedRatio = 1.0f;
    private final VMTObservableData<Boolean> mIsBuffering = new VMTObservableData<>(false);
    private final VMTObservableData<Integer> mLoopbackType = new VMTObservableData<>(0);
    /**
     * Returned by reference from getDefinitionList, so callers see later setDefinitionList changes
     * in the same list object.
     */
    private final List<VMTDefinition> mDefinitionList = new ArrayList<>();
    /**
     * Returned by reference from getAudioTrackList, with the same append-or-clear rule as the
     * definition list.
     */
    private final List<VMTAudioTrackInfo> mAudioTrackList = new ArrayList<>();
    private final VMTObservableData<String> mFlowId = new VMTObservableData<>();
    private final VMTObservableData<Size> mVideoSize = new VMTObservableData<>();
    private final VMTObservableData<Integer> mStretchMode = new VMTObservableData<>(0);
    private final VMTObservableData<Boolean> mIsTextureView = new VMTObservableData<>(true);
    /**
     * Stays 0 until setSeekOffset is called.
     */
    private long mSeekOffset = 0;
    private final VMTObservableData<Integer> mHLSAdShowState = new VMTObservableData<>();

    private int mPlayType;
    private TVKNetVideoInfo.AudioTrackInfo mCurrentAudioTrack;
    //当前音轨信息
    private VMTAudioTrackInfo mCurrentAudioTackInfo;

    private boolean mVRDualVision;
    private boolean mIsBlurPlaying;
    private float mStreamRatio;
    private float mAudioGainRatio;
    private long mFinalSkipStartMs;
    private long mFinalSkipEndMs;
    private long mDisplayTime;
    private boolean mIsDRM;

    /**
     * Only the state observer is set up asynchronously here. Until the posted task runs, getState
     * already reports INIT while the observable still holds its initial empty value.
     */
    public VMTPlayerInfoImpl(PlayerInfo dataSourceOperator, VMTPlayerPlugin playerPlugin) {
        mOriginDataSourceOperator = dataSourceOperator;
        mRealDataSourceOperator = mOriginDataSourceOperator;
        VMTThreadSchedulers.runInMainThreadASync(() -> mPlayerStateObserver.set(
                new ObservedState.Builder<VMTPlayerState>(VMTPlayerState.INIT).build()
        ));
    }

    /**
     * The ordinal is what mPlayerState stores; getState turns it back with values()[index], so
     * both sides must use the same enum order.
     */
    private static int getPlayerStateIndex(VMTPlayerState state) {
        return state.ordinal();
    }

    @Override
    public float getAudioGainRatio() {
        return mAudioGainRatio;
    }

    @Override
    public TVKNetVideoInfo.AudioTrackInfo getAudioTrackInfo() {
        return mCurrentAudioTrack;
    }

    @Override
    public List<VMTAudioTrackInfo> getAudioTrackList() {
        return mAudioTrackList;
    }

    @Override
    public int getBufferPercent() {
        return mRealDataSourceOperator.getBufferPercent();
    }

    @Override
    public VMTAudioTrackInfo getCurrentAudioTrackInfo() {
        return mCurrentAudioTackInfo;
    }

    @Override
    public long getCurrentPosition() {
        // Reading the field into a local once keeps a concurrent onOpen from nulling it between
        // the check and the unboxing.
        Long lastCurrentPosition = mLastCurrentPosition;
        // After onStop captured 90000 ms, this returns 90000 even if the source now reports 0;
        // with no snapshot it asks the source.
        return lastCurrentPosition == null ? mRealDataSourceOperator.getCurrentPosition() : lastCurrentPosition;
    }

    @Override
    public VMTVideoInfo getCurrentVideoInfo() {
        return mVideoInfo;
    }

    @Override
    public VMTObservableData<VMTDefinition> getDefinition() {
        return mDefinition;
    }

    @Override
    public List<VMTDefinition> getDefinitionList() {
        return mDefinitionList;
    }

    @Override
    public long getDisplayTime() {
        return mDisplayTime;
    }

    @Override
    public String getDownloadSpeed() {
        return mDownloadSpeed;
    }

    @Override
    public long getDuration() {
        // Single read of the field for the same reason as in getCurrentPosition.
        Long lastDuration = mLastDuration;
        // Returns the onStop snapshot when one exists, otherwise the duration the current source
        // reports.
        return lastDuration == null ? mRealDataSourceOperator.getDuration() : lastDuration;
    }

    @Override
    public long getFinalSkipEndMs() {
        return mFinalSkipEndMs;
    }

    @Override
    public long getFinalSkipStartMs() {
        return mFinalSkipStartMs;
    }

    @Override
    public AbsObservableData<String> getFlowId() {
        return mFlowId;
    }

    @Override
    public AbsObservableData<Integer> getHLSAdShowState() {
        return mHLSAdShowState;
    }

    public boolean getIsMediaPlayerSeeking() {
        return mIsMediaPlayerSeeking;
    }

    @Override
    public long getLastSeekToTime() {
        return mLastSeekToTime;
    }

    @Override
    public AbsObservableData<Integer> getLoopbackType() {
        return mLoopbackType;
    }

    @Override
    public int getMediaVideoType() {
        return mMediaVideoType;
    }

    @Override
    public TVKNetVideoInfo getNetVideoInfo() {
        return mNetVideoInfo;
    }

    @Override
    public float getPlaySpeedRatio() {
        return mSpeedRatio;
    }

    @Override
    public int getPlayType() {
        return mPlayType;
    }

    @Override
    public long getPlayedTime() {
        return mRealDataSourceOperator.getPlayedTime();
    }

    @Override
    public ITVKRichMediaSynchronizer getRichMediaSynchronizer() {
        // An IllegalStateException from the source is logged and turned into null, so callers must
        // handle a null synchronizer; other exceptions still propagate.
        try {
            return mRealDataSourceOperator.getRichMediaSynchronizer();
        } catch (IllegalStateException e) {
            VMTPlayerLogger.e(TAG, "getRichMediaSynchronizer caught Exception", e);
            return null;
        }
    }

    public long getSeekOffset() {
        return mSeekOffset;
    }

    @Override
    public VMTPlayerState getState() {
        // The index always comes from an ordinal written by this class, so it is within the
        // values() range.
        return VMTPlayerState.values()[mPlayerState.get()];
    }

    @Override
    public float getStreamRatio() {
        return mStreamRatio;
    }

    @Override
    public AbsObservableData<Integer> getStretchMode() {
        return mStretchMode;
    }

    @Override
    public ITVKVideoViewBase getTVKVideoView() {
        return mRealDataSourceOperator.getTVKVideoView();
    }

    @Override
    public TVKTrackInfo[] getTrackInfo() {
        return mRealDataSourceOperator.getTrackInfo();
    }

    @Override
    public TVKPlayerVideoInfo getTvkPlayerVideoInfo() {
        return mPlayerVideoInfo;
    }

    @Override
    public TVKUserInfo getTvkUserInfo() {
        return mUserInfo;
    }

    @Deprecated
    @Override
    public String getVid() {
        // Local copy so a concurrent setCurrentVideoInfo(null) cannot slip in between the null
        // check and getVid.
        VMTVideoInfo videoInfo = mVideoInfo;
        return videoInfo == null ? null : videoInfo.getVid();
    }

    @Override
    public AbsObservableData<Size> getVideoSize() {
        return mVideoSize;
    }

    @Override
    public AbsObservableData<Boolean> isAudioPlaying() {
        return mIsAudioPlaying;
    }

    @Override
    public boolean isBlurPlaying() {
        return mIsBlurPlaying;
    }

    @Override
    public AbsObservableData<Boolean> isBuffering() {
        return mIsBuffering;
    }

    @Override
    public boolean isDRM() {
        return mIsDRM;
    }

    @Override
    public boolean isMediaAdPlaying() {
        return mIsMediaAdPlaying.get();
    }

    @Override
    public AbsObservableData<Boolean> isMute() {
        return mIsMute;
    }

    @Override
    public AbsObservableData<Boolean> isOriginalColorMode() {
        return mOriginalEffect;
    }

    @Override
    public boolean isPausing() {
        return mRealDataSourceOperator.isPausing();
    }

    @Override
    public boolean isPlaying() {
        return mRealDataSourceOperator.isPlaying();
    }

    @Override
    public boolean isPreload() {
        return mIsPreload.get();
    }

    @Override
    public AbsObservableData<Boolean> isRealPlaying() {
        return mIsRealPlaying;
    }

    @Override
    public AbsObservableData<Boolean> isTextureView() {
        return mIsTextureView;
    }

    @Override
    public boolean isVRDualVision() {
        return mVRDualVision;
    }

    @Override
    public AbsObservableData<Boolean> isVRMode() {
        return mIsVRMode;
    }

    /**
     * Drops both snapshots so position and duration are read live from the source again.
     */
    public void onOpen() {
        mLastCurrentPosition = null;
        mLastDuration = null;
    }

    /**
     * Captures position and duration from whichever source is current at this moment. The snapshot
     * then stays fixed, even if the source is later swapped, until onOpen.
     */
    public void onStop() {
        mLastCurrentPosition = mRealDataSourceOperator.getCurrentPosition();
        mLastDuration = mRealDataSourceOperator.getDuration();
    }

    public void setAudioGainRatio(float mAudioGainRatio) {
        this.mAudioGainRatio = mAudioGainRatio;
    }

    public void setAudioPlaying(boolean isAudioPlaying) {
        mIsAudioPlaying.set(isAudioPlaying);
    }

    public void setAudioTrackList(List<VMTAudioTrackInfo> audioTrackList) {
        // An empty list clears, but a non-empty one is appended rather than replacing. Setting [A,
        // B] and then [C] leaves [A, B, C], so an empty list must be passed first to start over.
        if (AndroidUtils.isEmpty(audioTrackList)) {
            mAudioTrackList.clear();
        } else {
            mAudioTrackList.addAll(audioTrackList);
        }
    }

    public void setBlurPlaying(boolean mIsBlurPlaying) {
        this.mIsBlurPlaying = mIsBlurPlaying;
    }

    public void setBuffering(boolean isBuffering) {
        mIsBuffering.set(isBuffering);
    }

    public void setCurrentAudioTrack(TVKNetVideoInfo.AudioTrackInfo mCurrentAudioTrack) {
        this.mCurrentAudioTrack = mCurrentAudioTrack;
    }

    public void setCurrentAudioTrackInfo(VMTAudioTrackInfo mCurrentAudioTackInfo) {
        this.mCurrentAudioTackInfo = mCurrentAudioTackInfo;
    }

    public void setCurrentVideoInfo(VMTVideoInfo videoInfo) {
        mVideoInfo = videoInfo;
    }

    public void setDRM(boolean mIsDRM) {
        this.mIsDRM = mIsDRM;
    }

    public void setDefinition(VMTDefinition definition) {
        mDefinition.set(definition);
    }

    /**
     * Same append-or-clear rule as setAudioTrackList; passing [720p] after [480p] leaves both
     * entries.
     */
    public void setDefinitionList(List<VMTDefinition> definitionList) {
        if (AndroidUtils.isEmpty(definitionList)) {
            mDefinitionList.clear();
        } else {
            mDefinitionList.addAll(definitionList);
        }
    }

    public void setDisplayTime(long mDisplayTime) {
        this.mDisplayTime = mDisplayTime;
    }

    public void setDownloadSpeed(String mDownloadSpeed) {
        this.mDownloadSpeed = mDownloadSpeed;
    }

    public void setFinalSkipEndMs(long mFinalSkipEndMs) {
        this.mFinalSkipEndMs = mFinalSkipEndMs;
    }

    public void setFinalSkipStartMs(long mFinalSkipStartMs) {
        this.mFinalSkipStartMs = mFinalSkipStartMs;
    }

    public void setFlowId(String flowId) {
        mFlowId.set(flowId);
    }

    public void setHLSAdShowState(int state) {
        mHLSAdShowState.set(state);
    }

    public void setIsMediaPlayerSeeking(boolean isMediaPlayerSeeking) {
        mIsMediaPlayerSeeking = isMediaPlayerSeeking;
    }

    public void setIsRealPlaying(boolean isRealPlaying) {
        // The observable is updated in a task posted to the main thread, so a read right after
        // this call may still return the old value.
        VMTThreadSchedulers.runInMainThreadASync(() -> mIsRealPlaying.set(isRealPlaying));
    }

    public void setLastSeekToTime(long lastSeekToTime) {
        mLastSeekToTime = lastSeekToTime;
    }

    public void setLoopbackType(int loopbackType) {
        mLoopbackType.set(loopbackType);
    }

    public void setMediaAdPlaying(boolean mediaAdPlaying) {
        mIsMediaAdPlaying.set(mediaAdPlaying);
    }

    public void setMediaVideoType(int mediaVideoType) {
        mMediaVideoType = mediaVideoType;
    }

    public void setMute(boolean isMute) {
        mIsMute.set(isMute);
    }

    public void setNetVideoInfo(TVKNetVideoInfo netVideoInfo) {
        mNetVideoInfo = netVideoInfo;
    }

    public void setOriginalEffect(boolean originalEffect) {
        mOriginalEffect.set(originalEffect);
    }

    public void setPlaySpeedRatio(float playSpeedRatio) {
        mSpeedRatio = playSpeedRatio;
    }

    public void setPlayType(int playType) {
        mPlayType = playType;
    }

    public void setPlayerVideoInfo(TVKPlayerVideoInfo playerVideoInfo) {
        mPlayerVideoInfo = playerVideoInfo;
    }

    public void setPreload(boolean isPreload) {
        mIsPreload.set(isPreload);
    }

    /**
     * Passing null restores the construction source instead of leaving no source.
     */
    public void setRealDataSourceOperator(PlayerInfo dataSourceOperator) {
        if (dataSourceOperator != null) {
            mRealDataSourceOperator = dataSourceOperator;
        } else {
            mRealDataSourceOperator = mOriginDataSourceOperator;
        }
    }

    public void setSeekOffset(long offset) {
        mSeekOffset = offset;
    }

    /**
     * Same as the two-argument form with no data attached to the observed state.
     */
    public boolean setState(VMTPlayerState targetState) {
        return setState(targetState, null);
    }

    /**
     * Rejects the change, logs it and returns false when the current state cannot switch to
     * targetState. On success getState returns the new state at once, but observers of
     * getObservableState only see it, with data attached, after the main-thread task runs.
     */
    public boolean setState(VMTPlayerState targetState, Object data) {
        VMTPlayerState state = getState();
        // VMTPlayerState.canSwitchToState decides which transitions are allowed; a rejected change
        // leaves both the ordinal and the observable untouched.
        if (!state.canSwitchToState(targetState)) {
            VMTPlayerLogger.e(TAG, "setState Failed! currentState:" + state + " targetState:" + targetState);
            return false;
        }
        // The ordinal is written at once on the calling thread, so getState reflects the change
        // before the observers are notified.
        mPlayerState.set(getPlayerStateIndex(targetState));
        // targetState and data are captured by the lambda, so observers receive exactly the pair
        // passed in even if another setState follows quickly.
        VMTThreadSchedulers.runInMainThreadASync(() -> mPlayerStateObserver.set(
                new ObservedState.Builder<VMTPlayerState>(targetState).setData(data).build()
        ));
        return true;
    }

    public void setStreamRatio(float mStreamRatio) {
        this.mStreamRatio = mStreamRatio;
    }

    public void setStretchMode(int stretchMode) {
        mStretchMode.set(stretchMode);
    }

    public void setUseTextureView(boolean useTextureView) {
        mIsTextureView.set(useTextureView);
    }

    public void setUserInfo(TVKUserInfo userInfo) {
        mUserInfo = userInfo;
    }

    public void setVRDualVision(boolean mVRDualVision) {
        this.mVRDualVision = mVRDualVision;
    }

    public void setVRMode(boolean isVRMode) {
        mIsVRMode.set(isVRMode);
    }

    public void setVideoSize(Size videoSize) {
        mVideoSize.set(videoSize);
    }

    @Override
    public VMTObservableData<ObservedState<VMTPlayerState>> getObservableState() {
        return mPlayerStateObserver;
    }

    /**
     * Always returns false, whatever the flag behind isMediaAdPlaying holds.
     */
    @Override
    public boolean isADPlaying() {
        return false;
    }
}

/*
 * Supplies a VMTPlayerInfo for detached contexts whose getters return fixed values. Observables
 * hold constants such as the INIT state, false flags, stretch mode 0 and TAG as the flow id. Plain
 * getters return 0, false, null or an empty array. getInstance warns the same way DetachedContext
 * does, throwing in debug builds and logging otherwise, then returns the one holder-created
 * instance, so all callers share the same observables and lists.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.nullsafety;

import android.util.Size;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTAudioTrackInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTDefinition;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerState;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTVideoInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.VMTPlayerInitConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter.AbsObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKTrackInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.api.richmedia.sync.ITVKRichMediaSynchronizer;

import java.util.ArrayList;
import java.util.List;

import observable.ObservedState;

/**
 * 用于分离时使用的空的PlayerInfo
 */
public class DetachedPlayerInfo extends VMTPlayerInfo {

    private static final String TAG = "DetachedPlayerInfo";
    private static final String WARNING_MSG = "Invalid Call After Detached!!";
    /**
     * The ObservedState is built once from INIT, which matches the fixed value getState returns.
     */
    private final AbsObservableData<ObservedState<VMTPlayerState>> mObservableState =
            new DetachedObservableData<>(
                    new ObservedState.Builder<>(VMTPlayerState.INIT).build());
    private final AbsObservableData<Boolean> mIsAudioPlaying = new DetachedObservableData<>(false);
    private final AbsObservableData<Boolean> mIsMute = new DetachedObservableData<>(false);
    private final AbsObservableData<Boolean> mIsVRMode = new DetachedObservableData<>(false);
    private final AbsObservableData<Boolean> mIsInteractiveVideo = new DetachedObservableData<>(false);
    private final AbsObservableData<Integer> mStretchMode = new DetachedObservableData<>(0);
    private final AbsObservableData<String> mFlowId = new DetachedObservableData<>(TAG);
    /**
     * Holds null, so get() returns null here, and unboxing it straight to int would throw a
     * NullPointerException.
     */
    private final AbsObservableData<Integer> mIsHLSAdShowState = new DetachedObservableData<>(null);
    private final AbsObservableData<Boolean> mOriginalEffect = new DetachedObservableData<>(false);
    private final AbsObservableData<Boolean> mIsBuffering = new DetachedObservableData<>(false);
    /**
     * The only flag here that defaults to true.
     */
    private final AbsObservableData<Boolean> mIsTextureView = new DetachedObservableData<>(true);
    private final AbsObservableData<Integer> mLoopbackType = new DetachedObservableData<>(0);
    /**
     * Unlike the other observables, this one is a VMTObservableData created with no value, so its
     * behavior follows that class and not DetachedObservableData.
     */
    private final VMTObservableData<VMTDefinition> mDefinition = new VMTObservableData<>();
    /**
     * The same mutable ArrayList is returned directly by getDefinitionList to every caller of the
     * single instance, so anything a caller adds is seen by all later callers.
     */
    private final List<VMTDefinition> mDefinitionList = new ArrayList<>();
    private final List<VMTAudioTrackInfo> mAudioTrackList = new ArrayList<>();

    /**
     * Warns on each call. In debug builds the throw means this method never reaches the holder,
     * and in release builds it logs once per call.
     */
    public static DetachedPlayerInfo getInstance() {
        if (VMTPlayerInitConfig.getIsDebug()) {
            throw new IllegalStateException(WARNING_MSG);
        } else {
            VMTPlayerLogger.e(TAG, WARNING_MSG);
        }
        return DetachedPlayerInfoHolder.INSTANCE;
    }

    @Override
    public List<VMTAudioTrackInfo> getAudioTrackList() {
        return mAudioTrackList;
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
    public AbsObservableData<String> getFlowId() {
        return mFlowId;
    }

    @Override
    public AbsObservableData<Integer> getHLSAdShowState() {
        return mIsHLSAdShowState;
    }

    @Override
    public AbsObservableData<Integer> getLoopbackType(){
        return mLoopbackType;
    }

    @Override
    public AbsObservableData<ObservedState<VMTPlayerState>> getObservableState() {
        return mObservableState;
    }

    @Override
    public VMTPlayerState getState() {
        // Returns the constant directly rather than reading mObservableState, though both give
        // INIT.
        return VMTPlayerState.INIT;
    }

    @Override
    public AbsObservableData<Integer> getStretchMode() {
        return mStretchMode;
    }

    @Override
    public AbsObservableData<Boolean> isAudioPlaying() {
        return mIsAudioPlaying;
    }

    @Override
    public AbsObservableData<Boolean> isBuffering() {
        return mIsBuffering;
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
    public AbsObservableData<Boolean> isRealPlaying() {
        // A new object on each call: the value is always false, but two calls never return the
        // same instance, so anything keyed on that instance does not match across calls.
        return new DetachedObservableData<>(false);
    }

    @Override
    public AbsObservableData<Boolean> isTextureView() {
        return mIsTextureView;
    }

    @Override
    public AbsObservableData<Boolean> isVRMode() {
        return mIsVRMode;
    }

    @Override
    public float getAudioGainRatio() {
        // This and the other numeric getters below all return 0, including ratios and speeds, so a
        // float division by them gives Infinity or NaN instead of throwing.
        return 0;
    }

    @Override
    public TVKNetVideoInfo.AudioTrackInfo getAudioTrackInfo() {
        return null;
    }

    @Override
    public int getBufferPercent() {
        return 0;
    }

    @Override
    public VMTAudioTrackInfo getCurrentAudioTrackInfo() {
        return null;
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public VMTVideoInfo getCurrentVideoInfo() {
        return null;
    }

    @Override
    public long getDisplayTime() {
        return 0;
    }

    @Override
    public String getDownloadSpeed() {
        return null;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getFinalSkipEndMs() {
        return 0;
    }

    @Override
    public long getFinalSkipStartMs() {
        return 0;
    }

    @Override
    public long getLastSeekToTime() {
        return 0;
    }

    @Override
    public int getMediaVideoType() {
        return 0;
    }

    @Override
    public TVKNetVideoInfo getNetVideoInfo() {
        return null;
    }

    @Override
    public float getPlaySpeedRatio() {
        return 0;
    }

    @Override
    public int getPlayType() {
        return 0;
    }

    @Override
    public long getPlayedTime() {
        return 0;
    }

    @Override
    public ITVKRichMediaSynchronizer getRichMediaSynchronizer() {
        return null;
    }

    @Override
    public float getStreamRatio() {
        return 0;
    }

    @Override
    public ITVKVideoViewBase getTVKVideoView() {
        return null;
    }

    @Override
    public TVKTrackInfo[] getTrackInfo() {
        // Returns an empty array rather than null, so callers can loop over it without a null
        // check.
        return new TVKTrackInfo[0];
    }

    @Override
    public TVKPlayerVideoInfo getTvkPlayerVideoInfo() {
        return null;
    }

    @Override
    public TVKUserInfo getTvkUserInfo() {
        return null;
    }

    @Override
    public String getVid() {
        return null;
    }

    @Override
    public AbsObservableData<Size> getVideoSize() {
        // Builds a new object on each call, holding no size.
        return new DetachedObservableData<>(null);
    }

    @Override
    public boolean isADPlaying() {
        // Every boolean state query below returns false, so the player reads as idle and not
        // playing any ad.
        return false;
    }

    @Override
    public boolean isBlurPlaying() {
        return false;
    }

    @Override
    public boolean isDRM() {
        return false;
    }

    @Override
    public boolean isMediaAdPlaying() {
        return false;
    }

    @Override
    public boolean isPausing() {
        return false;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public boolean isPreload() {
        return false;
    }

    @Override
    public boolean isVRDualVision() {
        return false;
    }

    /**
     * Holder idiom: INSTANCE is created on the first access, which happens only in release builds
     * through getInstance.
     */
    private static class DetachedPlayerInfoHolder {
        private static final DetachedPlayerInfo INSTANCE = new DetachedPlayerInfo();
    }
}

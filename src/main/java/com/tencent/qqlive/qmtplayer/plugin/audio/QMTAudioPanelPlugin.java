/*
 * Owns the audio panel's view model and links it to the player. It creates and shows the panel,
 * feeds in the poster URL from the data source and mirrors play, pause and completion into the
 * play-icon state. Play-icon clicks return through handlePlayerClick and become pause, play or
 * seek-to-start events. HDR+ clicks return through requestHDRPlusAudio and become add or remove
 * audio-effect events; their outcome arrives in onAudioFxOperateResult and is written to
 * hdrPlusState. The view model stays null until showAudioPanel runs, so most entry points check it
 * first.
 */
package com.tencent.qqlive.qmtplayer.plugin.audio;

import android.view.View;

import com.tencent.qqlive.modules.vb.playerplugin.impl.BaseVMTPlayerPlugin;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTDefinition;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerState;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.audiofx.IVMTAudioFxOperateCallback;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.audiofx.RequestAddAudioFxEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.audiofx.RequestRemoveAudioFxEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestPauseEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestPlayEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.seek.RequestSeekEvent;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.animation.event.QMTDefinitionSwitchAnimationEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.plugin.common.QMTUtils;
import com.tencent.qqlive.qmtplayer.plugin.audio.field.HDRPlusAudioStatus;
import com.tencent.qqlive.tvkplayer.api.TVKSDKMgr;
import com.tencent.qqlive.tvkplayer.api.postprocess.effect.audio.ITVKAudioFx;
import com.tencent.qqlive.tvkplayer.api.postprocess.effect.audio.TVKAudioFxType;

public class QMTAudioPanelPlugin extends BaseVMTPlayerPlugin<IAudioPlayingDataSource, VMTBasePluginInfo, VMTBasePluginViewConfig> implements IVMTAudioFxOperateCallback {
    private static final String TAG = "QMTAudioPanelPlugin";
    private AudioPanelVM mAudioPanelVM;
    /**
     * Lets the HDR+ animation event be posted at most once per showing; hideAudioPanel clears it.
     */
    private boolean mHadShowHDRPlusAnimation = false;
    /**
     * Created lazily and then reused, so a remove request targets the same effect instance that
     * was added.
     */
    private ITVKAudioFx mHDRAudioFx;
    private boolean mChangeAudioDefinitionAfterInit = false;

    @Override
    protected Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getDefaultReceiverType() {
        return QMTAudioPanelReceiver.class;
    }

    @Override
    protected VMTPluginReuseLevel getReuseLevel() {
        return VMTPluginReuseLevel.LOW;
    }

    @Override
    public VMTBasePluginInfo getSharedInfo() {
        return null;
    }

    @Override
    protected void onDataSourceChanged(IAudioPlayingDataSource dataSource) {
        super.onDataSourceChanged(dataSource);
        // A data source may arrive before the view model exists; showAudioPanel applies the poster
        // again when it creates the panel.
        if (mAudioPanelVM != null && dataSource != null) {
            mAudioPanelVM.posterField.set(dataSource.getHorizontalPoster());
        }
    }

    public void onVideoPrepare() {
        if (mAudioPanelVM != null && mAudioPanelVM.getView() != null) {
            // The event is sent only while the view exists, audio is playing and it has not been
            // sent since the panel was last hidden.
            if (mHadShowHDRPlusAnimation == false && QMTUtils.isAudioPlaying(getContext())) {
                mHadShowHDRPlusAnimation = true;
                showHDRAnimationFinishEvent();
            }
        } else {
            mChangeAudioDefinitionAfterInit = true;
        }
    }

    private void showHDRAnimationFinishEvent() {
        // Posts the event when HDR+ is selected, or when no result has arrived yet and the status
        // is still null, with the start-animation flag cleared.
        if (mAudioPanelVM != null && (mAudioPanelVM.hdrPlusState.get() == HDRPlusAudioStatus.STATUS_SELECT
                || mAudioPanelVM.hdrPlusState.get() == null)) {
            QMTDefinitionSwitchAnimationEvent event = new QMTDefinitionSwitchAnimationEvent(VMTDefinition.HDR_PLUS);
            event.showStartAnimation = false;
            postEvent(event);
        }
    }

    public void requestHDRPlusAudio(boolean on) {
        if (mHDRAudioFx == null) {
            mHDRAudioFx = TVKSDKMgr.getProxyFactory().createAudioFx(TVKAudioFxType.EFFECT_TYPE_SURROUND);
        }
        if (on) {
            postEvent(new RequestAddAudioFxEvent(mHDRAudioFx, this));
        } else {
            postEvent(new RequestRemoveAudioFxEvent(mHDRAudioFx, this));
        }
    }

    @Override
    public void onAudioFxOperateResult(int result) {
        // 0 sets UN_SELECT and 2 sets DISABLE. 1 sets SELECT only while the status is still null;
        // otherwise null is passed, which leaves the value from the click in place. For example,
        // with SELECT already set by a click, a result of 1 keeps SELECT. Other codes are ignored.
        switch (result) {
            case 0:
                handleAudioFxFinish(HDRPlusAudioStatus.STATUS_UN_SELECT);
                break;

            case 1:
                if (mAudioPanelVM != null && mAudioPanelVM.hdrPlusState.get() == null) {
                    handleAudioFxFinish(HDRPlusAudioStatus.STATUS_SELECT);
                } else {
                    handleAudioFxFinish(null);
                }
                break;

            case 2:
                handleAudioFxFinish(HDRPlusAudioStatus.STATUS_DISABLE);
                break;

            default:
                break;
        }
    }

    private void handleAudioFxFinish(HDRPlusAudioStatus audioStatus) {
        // A null status means "keep the current value", so nothing is written.
        if (mAudioPanelVM != null && audioStatus != null) {
            mAudioPanelVM.hdrPlusState.set(audioStatus);
        }
    }

    public void onAudioPlayerExtendFinish() {
        showAudioPanel();
    }

    private void showAudioPanel() {
        if (mAudioPanelVM == null) {
            // On first creation, the play icon starts selected if the player is already playing.
            // Later calls reuse the view model, make it visible again and reapply the poster.
            mAudioPanelVM = new AudioPanelVM(this);
            if (getContext().getPlayerInfo().isPlaying()) {
                mAudioPanelVM.playerIconSelectStatus.set(true);
            }
        }
        mAudioPanelVM.setVisibility(View.VISIBLE);
        if (mDataSource != null) {
            mAudioPanelVM.posterField.set(mDataSource.getHorizontalPoster());
        }
    }

    public void hideAudioPanel() {
        if (mAudioPanelVM != null) {
            mAudioPanelVM.setVisibility(View.GONE);
        }
        // Clearing the flag lets onVideoPrepare post the HDR+ animation again the next time the
        // panel is shown.
        mHadShowHDRPlusAnimation = false;
    }

    public void onPlay() {
        if (mAudioPanelVM != null) {
            mAudioPanelVM.playerIconSelectStatus.set(true);
        }
    }

    public void onPause() {
        if (mAudioPanelVM != null) {
            mAudioPanelVM.playerIconSelectStatus.set(false);
        }
    }

    public void onCompletion() {
        if (mAudioPanelVM != null) {
            mAudioPanelVM.playerIconSelectStatus.set(false);
        }
    }

    public void handlePlayerClick(boolean isSelect) {
        // true means the icon showed playing, so playback is paused. Otherwise a completed video
        // is sought back to 0, and any other state is asked to play.
        if (isSelect) {
            postEvent(new RequestPauseEvent());
        } else {
            if (getPlayerInfo().getState() == VMTPlayerState.COMPLETION) {
                postEvent(new RequestSeekEvent(0L));
            } else {
                postEvent(new RequestPlayEvent(true));
            }
        }
    }
}

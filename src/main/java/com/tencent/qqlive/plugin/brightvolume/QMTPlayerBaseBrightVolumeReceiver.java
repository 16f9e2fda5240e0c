/*
 * Connects player events to the attached brightness and volume plugin, and provides volume access
 * for it through the system AudioManager's music stream. Screen-mode changes are forwarded to the
 * plugin. Touch up or cancel and the start of a scale gesture schedule the delayed hide of the
 * indicator, while an orientation change hides it at once. The AudioManager is fetched lazily from
 * the application context by each volume method before use.
 */
package com.tencent.qqlive.plugin.brightvolume;

import android.content.Context;
import android.media.AudioManager;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.plugin.brightvolume.event.OnQMTVolumeChangeEvent;
import com.tencent.qqlive.plugin.common.IQMTScreenModePluginInfo;
import com.tencent.qqlive.plugin.gesture.event.OnQMTTouchUpOrCancelEvent;
import com.tencent.qqlive.plugin.scale.gesture.StartScaleEvent;
import com.tencent.qqlive.plugin.screenrotate.event.OnQMTOrientationChangeEvent;

import org.greenrobot.eventbus.Subscribe;

public class QMTPlayerBaseBrightVolumeReceiver extends VMTBasePluginReceiver<QMTPlayerBrightVolumePlugin>
        implements IBrightVolumeDis {

    private static final String TAG = "QMTPlayerBaseBrightVolumeReceiver";
    protected AudioManager mAudioManager;

    @Override
    protected void onAttachedToPlayer() {
        // Null screen-mode values are skipped, so the plugin only sees real modes.
        observe(IQMTScreenModePluginInfo.class, IQMTScreenModePluginInfo::getScreenModeObservable,
                (oldValue, newValue) -> {
                    if (newValue != null) {
                        mAttachedPlugin.onScreenModeChanged(newValue);
                    }
                });
    }

    @Subscribe
    public void onGestureUpOrCancelEvent(OnQMTTouchUpOrCancelEvent event) {
        mAttachedPlugin.handleUpOrCancel(event.getScrollState());
    }

    @Subscribe
    public void onStartScaleEventEvent(StartScaleEvent event) {
        // The start of a scale gesture is handled like a gesture end, with an empty scroll state,
        // so the indicator hides after the usual delay.
        mAttachedPlugin.handleUpOrCancel("");
    }

    @Subscribe
    public void onOrientationEvent(OnQMTOrientationChangeEvent event) {
        // An orientation change hides the indicator immediately instead of waiting for the delayed
        // hide.
        mAttachedPlugin.hideLayout();
    }

    @Override
    public int getCurrentVolume() {
        // Any exception is printed and reported as volume 0.
        try {
            initAudioManager();
            return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public int getMaxVolume() {
        // Unlike getCurrentVolume, this method has no catch, so exceptions reach the caller.
        initAudioManager();
        return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void setCurrentVolume(int volume) {
        try {
            initAudioManager();
            // Flags 0 means the system volume UI is not shown. The event below carries the
            // requested volume and is posted only if this call returns without throwing.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

            // 发送当前音量
            mAttachedPlugin.postEvent(new OnQMTVolumeChangeEvent(volume));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created once from the application context and then reused by every volume method.
     */
    protected void initAudioManager() {
        if (mAudioManager == null) {
            mAudioManager =
                    (AudioManager) mPlayerContext.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        }
    }
}

/*
 * Bridges player gestures to the fast-seek plugin and answers the plugin's player queries. On
 * attach it takes the player info and hands itself to the plugin as the view model's data source.
 * Detaching drops that info, after which the queries return fallback values. A long press starts
 * fast seek unless a scale gesture has begun since the last touch down, and a touch up, a cancel
 * or a scale start ends it.
 */
package com.tencent.qqlive.plugin.fastseek;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTIntentInterceptor;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.plugin.common.IQMTScreenModePluginInfo;
import com.tencent.qqlive.plugin.gesture.event.OnQMTLongPressEvent;
import com.tencent.qqlive.plugin.gesture.event.OnQMTTouchDownEvent;
import com.tencent.qqlive.plugin.gesture.event.OnQMTTouchUpOrCancelEvent;
import com.tencent.qqlive.plugin.scale.gesture.StartScaleEvent;

import org.greenrobot.eventbus.Subscribe;

public class QMTPlayerSeekFastBaseReceiver extends VMTBasePluginReceiver<QMTPlayerSeekFastPlugin> implements IPlayerSeekFastDis {
    /**
     * Set on attach and cleared on detach. Each getter checks it for null and returns a neutral
     * value instead: 0, 1.0, or not pausing.
     */
    private VMTPlayerInfo mPlayerInfo = null;
    /**
     * Cleared when a scale gesture starts and set again on the next touch down, so a pinch cannot
     * turn into fast seek before the finger lifts.
     */
    private boolean canSeekFast = true;

    @Override
    public <T extends IVMTIntentEvent> void addInterceptor(IVMTIntentInterceptor<T> interceptor) {
        // The plugin is registered as the owner of the interceptor, while removal needs only the
        // interceptor itself.
        getContext().addInterceptor(mAttachedPlugin, interceptor);
    }

    @Override
    public long getDisplayTime() {
        return this.mPlayerInfo == null ? 0 : this.mPlayerInfo.getDisplayTime();
    }

    @Override
    public float getPlaySpeedRatio() {
        return this.mPlayerInfo == null ? 1.0f : this.mPlayerInfo.getPlaySpeedRatio();
    }

    @Override
    public boolean isPausing() {
        return this.mPlayerInfo != null && !this.mPlayerInfo.isPlaying();
    }

    @Override
    public boolean isUserVerticalProportion() {
        IQMTScreenModePluginInfo qmtScreenModePluginInfo = this.getContext().getPluginInfo(IQMTScreenModePluginInfo.class);
        return qmtScreenModePluginInfo != null && qmtScreenModePluginInfo.isVerticalStream();
    }

    @Override
    protected void onAttachedToPlayer() {
        super.onAttachedToPlayer();
        mPlayerInfo = this.mAttachedPlugin.getPluginContext().getPlayerInfo();
        mAttachedPlugin.setQMTSeekFastViewModel(this);
    }

    @Override
    protected void onDetachedFromPlayer() {
        super.onDetachedFromPlayer();
        mPlayerInfo = null;
    }

    @Subscribe
    public void onGestureLongClickEvent(OnQMTLongPressEvent event) {
        if (!canSeekFast) {
            return;
        }
        mAttachedPlugin.onGestureLongClickEvent(event);
    }

    @Subscribe
    public void onGestureLongClickRelease(OnQMTTouchUpOrCancelEvent event) {
        mAttachedPlugin.onGestureLongReleaseEvent(true);
    }


    @Subscribe
    public void onStartScaleEventEvent(StartScaleEvent event) {
        // Ends any running fast seek before blocking new ones.
        mAttachedPlugin.onGestureLongReleaseEvent(true);
        canSeekFast = false;
    }

    @Subscribe
    public void onTouchDownEvent(OnQMTTouchDownEvent event) {
        canSeekFast = true;
    }

    @Override
    public void postIntentEvent(IVMTIntentEvent event) {
        this.mAttachedPlugin.postEvent(event);
    }

    @Override
    public <T extends IVMTIntentEvent> void removeInterceptor(IVMTIntentInterceptor<T> interceptor) {
        getContext().removeInterceptor(interceptor);
    }

    @Override
    public boolean isEnableChangePlaySpeed() {
        // These answers are fixed: speed change is on, the high-fps, guide view and unsupported
        // flags are off, and reporting ignores its event.
        return true;
    }

    @Override
    public boolean isHighVideoStreamFps() {
        return false;
    }

    @Override
    public boolean isShowGuideView() {
        return false;
    }

    @Override
    public boolean isUnSupportFastSeek() {
        return false;
    }

    @Override
    public void report(String event) {
    }
}

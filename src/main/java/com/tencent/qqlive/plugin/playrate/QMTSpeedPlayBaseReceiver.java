/*
 * Connects player state changes and bus events to QMTSpeedPlayPlugin, which holds the speed state.
 * Loading a video sets the starting speed, a prepared video gets the target speed applied again,
 * and completion or stop falls back to 1x unless the data source asked to keep the speed. An error
 * records the current speed and then forces 1x, so the next load can restore it. Item clicks are
 * filtered here so that choosing the speed already playing does nothing.
 */
package com.tencent.qqlive.plugin.playrate;

import android.widget.Toast;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerState;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.error.OnErrorEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.plugin.common.event.activity.QMTOnPageStopEvent;
import com.tencent.qqlive.plugin.playrate.event.RequestSpeedChangeByItemClickEvent;
import com.tencent.qqlive.plugin.playrate.event.RequestSpeedPlayChangeEvent;
import com.tencent.qqlive.utils.AndroidUtils;

import app.capability.CapabilityChecker;

import org.greenrobot.eventbus.Subscribe;

public class QMTSpeedPlayBaseReceiver extends VMTBasePluginReceiver<QMTSpeedPlayPlugin> {
    public static final String SPEED_PLAY_CHOOSED = "speed_play_choosed";

    private float getPlaySpeedRatio() {
        return mPlayerContext.getPluginInfo(VMTPlayerInfo.class).getPlaySpeedRatio();
    }

    @Override
    protected void onAttachedToPlayer() {
        // A null change is ignored; states other than the four listed leave speed untouched.
        observe(VMTPlayerInfo.class, VMTPlayerInfo::getObservableState, (vmtPlayerInfo, stateChange) -> {
            if (stateChange == null){
                return;
            }
            switch (stateChange.getValue()){
                case COMPLETION:
                    mAttachedPlugin.changePluginPlaySpeedIfNotKeep();
                    break;
                case LOADING_VIDEO:
                    mAttachedPlugin.initSpeedPlay();
                    break;
                case STOPPED:
                    mAttachedPlugin.changePluginPlaySpeedIfNotKeep();
                    break;
                case VIDEO_PREPARED:
                    mAttachedPlugin.checkAndResetPlaySpeed();
                    break;
                default:
                    break;
            }

        });
    }

    @Subscribe
    public void onErrorEvent(OnErrorEvent event) {
        // Must come before the reset below: recording after forcing 1x would read the player speed
        // as 1.
        mAttachedPlugin.recordBeforeErrorSpeed();
        mAttachedPlugin.resetSpeedTo(1F);
    }

    @Subscribe
    public void onPageOutEvent(QMTOnPageStopEvent event) {
        mAttachedPlugin.reset();
    }

    @Subscribe
    public void onRequestSpeedPlayChange(RequestSpeedPlayChangeEvent event) {
        mAttachedPlugin.changePlaySpeed(event);
    }

    @Subscribe
    public void onSpeedItemClick(RequestSpeedChangeByItemClickEvent event) {
        // Compares with a float tolerance helper. Example: clicking 1.5 while playing at 1.5 shows
        // no toast and sends no change.
        if (!AndroidUtils.isFloatEqual(event.getSpeed(), getPlaySpeedRatio())) {
            Toast.makeText(mAttachedPlugin.getContext().getAppContext(),
                    String.format(CapabilityChecker.getContext().getString(R.string.rate_speed_changed_to_xx), String.valueOf(event.getSpeed())), Toast.LENGTH_SHORT).show();
            // Goes through changePlaySpeed, so the clicked speed is also stored as the plugin's
            // target even if the player refuses it at this moment.
            mAttachedPlugin.changePlaySpeed(new RequestSpeedPlayChangeEvent(event.getSpeed()));
        }
    }
}

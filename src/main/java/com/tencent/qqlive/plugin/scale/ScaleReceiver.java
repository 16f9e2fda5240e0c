/*
 * Builds the pinch-scale controller for ScalePlugin and hooks it into gesture handling. On each
 * player attach it clears its posted flag, builds a ScaleDragManager on the video view with itself
 * as callback, and wraps that in a ScaleController. Page attach registers that controller once
 * through RequestQMTAddGestureControllerEvent. Scale callbacks go back to the plugin for display
 * and out as ScaleChangedEvent, and orientation changes reset the scale.
 */
package com.tencent.qqlive.plugin.scale;

import android.content.Context;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.plugin.gesture.event.RequestQMTAddGestureControllerEvent;
import com.tencent.qqlive.plugin.scale.gesture.ScaleController;
import com.tencent.qqlive.plugin.scale.scale.IScaleCallback;
import com.tencent.qqlive.plugin.scale.scale.ScaleChangedEvent;
import com.tencent.qqlive.plugin.scale.scale.ScaleDragManager;
import com.tencent.qqlive.plugin.screenrotate.event.OnQMTOrientationChangeEvent;
import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;

import org.greenrobot.eventbus.Subscribe;

public class ScaleReceiver extends VMTBasePluginReceiver<ScalePlugin> implements IScaleCallback {

    private ScaleController scaleController;

    /**
     * Keeps the controller from being registered twice per player attach; cleared in
     * onAttachedToPlayer.
     */
    private boolean hasPostGestureEvent = false;

    @Subscribe
    public void onOrientationEvent(OnQMTOrientationChangeEvent event) {
        //横屏变竖屏或者竖屏变横屏时重置
        if (scaleController != null) {
            scaleController.resetScale();
        }
    }

    @Override
    protected void onAttachedToPage() {
        super.onAttachedToPage();

        // Registration needs the player attach to have built the controller first; if the page
        // attach comes earlier, nothing is posted here.
        if(!hasPostGestureEvent && scaleController != null) {
            mAttachedPlugin.postIntentEvent(new RequestQMTAddGestureControllerEvent(scaleController));
            hasPostGestureEvent = true;
        }

    }


    private void initScaleController() {
        VMTPlayerInfo playerInfo = mAttachedPlugin.getPlayerInfo();
        // With no player info or video view the method returns early, and any controller from an
        // earlier attach stays in place.
        if(playerInfo == null){
            return;
        }
        ITVKVideoViewBase tvkVideoView =  playerInfo.getTVKVideoView();
        if(tvkVideoView == null){
            return;
        }

        Context context = mPlayerContext.getAppContext();
        ScaleDragManager scaleDragManager = new ScaleDragManager(context, tvkVideoView, this);
        scaleController = new ScaleController(mAttachedPlugin, context, scaleDragManager);
    }

    @Override
    protected void onAttachedToPlayer() {
        super.onAttachedToPlayer();
        hasPostGestureEvent = false;
        initScaleController();
    }

    @Override
    public void showScale(String scale) {
        mAttachedPlugin.showScale(scale);
    }

    @Override
    public void onEndScale() {
        mAttachedPlugin.onEndScale();
    }

    @Override
    public void onScaleChanged(float scale) {
        mAttachedPlugin.postEvent(new ScaleChangedEvent(scale));
    }
}

/*
 * Builds and configures the pinch-scale controller for ShortVideoScalePlugin. Each player attach
 * clears the posted flag and builds a ScaleDragManager on the video view with scale reset turned
 * on, wrapped in a new ScaleController. Page attach then registers that controller once with
 * gesture handling. The subscribed setting events adjust that controller's sensitivity, limits,
 * reset behavior, dragging and current scale, and scale changes go out as ScaleChangedEvent while
 * the display callbacks do nothing.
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
import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;

import org.greenrobot.eventbus.Subscribe;

public class ShortVideoScalePluginReceiver extends VMTBasePluginReceiver<ShortVideoScalePlugin> implements IScaleCallback {

    private ScaleController scaleController;

    private boolean hasPostGestureEvent = false;

    /**
     * There is no scale readout here, unlike ScaleReceiver, so the show and end callbacks are
     * ignored.
     */
    @Override
    public void showScale(String scale) {

    }

    @Override
    public void onEndScale() {

    }

    @Override
    public void onScaleChanged(float scale) {
        mAttachedPlugin.postEvent(new ScaleChangedEvent(scale));
    }

    @Subscribe
    public void OnSetSensitivityEvent(SetSensitivityEvent event) {
        // Each setting handler drops its event while no controller exists; nothing is queued for a
        // later attach.
        if (scaleController != null) {
            scaleController.setSensitivity(event.sensitivity);
        }
    }

    @Subscribe
    public void OnSetResetScaleToOrigin(SetResetScaleToOriginEvent event) {
        if (scaleController != null) {
            scaleController.setResetScaleToOrigin(event.resetToOrigin);
        }
    }

    @Subscribe
    public void onSetEnableDraggingEvent(SetEnableDraggingEvent event) {
        if (scaleController != null) {
            scaleController.setEnableDragging(event.enable);
        }
    }

    @Subscribe
    public void onSetResetScaleEvent(SetResetScaleEvent event) {
        if (scaleController != null) {
            scaleController.setResetScale(event.reset);
        }
    }

    @Subscribe
    public void onSetMaxScaleEvent(SetMaxScaleEvent event) {
        if (scaleController != null) {
            scaleController.setMaxScale(event.scale);
        }
    }

    @Subscribe
    public void onSetMinScaleEvent(SetMinScaleEvent event) {
        if (scaleController != null) {
            scaleController.setMinScale(event.scale);
        }
    }

    @Subscribe
    public void onSetScaleEvent(SpecifyScaleEvent event) {
        if (scaleController != null) {
            scaleController.scaleSpecify(event.scale);
        }
    }


    private void initScaleController() {
        VMTPlayerInfo playerInfo = mAttachedPlugin.getPlayerInfo();
        // Without player info or a video view the method returns early, and any controller from an
        // earlier attach stays in use.
        if(playerInfo == null){
            return;
        }
        ITVKVideoViewBase tvkVideoView =  playerInfo.getTVKVideoView();
        if(tvkVideoView == null){
            return;
        }

        Context context = mPlayerContext.getAppContext();
        ScaleDragManager scaleDragManager = new ScaleDragManager(context, tvkVideoView, this);
        // Reset is switched on before the controller wraps the manager; a later SetResetScaleEvent
        // goes to the controller's setResetScale.
        scaleDragManager.setResetScale(true);
        scaleController = new ScaleController(mAttachedPlugin, context, scaleDragManager);
    }

    @Override
    protected void onAttachedToPage() {
        super.onAttachedToPage();

        // Registers only after onAttachedToPlayer has built a controller, and the flag limits each
        // player attach to one registration.
        if(!hasPostGestureEvent && scaleController != null) {
            mAttachedPlugin.postIntentEvent(new RequestQMTAddGestureControllerEvent(scaleController));
            hasPostGestureEvent = true;
        }

    }

    @Override
    protected void onAttachedToPlayer() {
        super.onAttachedToPlayer();
        hasPostGestureEvent = false;
        initScaleController();
    }

}

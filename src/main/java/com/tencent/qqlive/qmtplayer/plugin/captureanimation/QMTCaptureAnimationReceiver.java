package com.tencent.qqlive.qmtplayer.plugin.captureanimation;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;

import org.greenrobot.eventbus.Subscribe;

/**
 * Plays the capture animation when a screenshot asks for it.
 */
public class QMTCaptureAnimationReceiver extends VMTBasePluginReceiver<QMTCaptureAnimationPlugin> {

    @Subscribe
    public void onRequestCaptureAnimationEvent(RequestCaptureAnimationEvent event) {
        mAttachedPlugin.doCaptureAnimation();
    }
}

/*
 * An event-bus receiver that links the rotate plugin to player events and also serves as the
 * plugin's rotation bridge. While it is attached, it registers itself on the plugin. The plugin
 * then asks it before auto-rotating and sends orientation requests through its default
 * processRequestOrientation. Play and error events make the plugin re-read the page orientation.
 * Page start and stop turn the sensor observer on and off. Lock and orientation request events are
 * passed to the plugin.
 */
package com.tencent.qqlive.plugin.screenrotate;

import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnPlayEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.error.OnErrorEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.plugin.common.IQMTLockScreenPluginInfo;
import com.tencent.qqlive.plugin.common.IQMTScreenModePluginInfo;
import com.tencent.qqlive.plugin.common.event.activity.QMTOnPageStartEvent;
import com.tencent.qqlive.plugin.common.event.activity.QMTOnPageStopEvent;
import com.tencent.qqlive.plugin.screenrotate.event.RequestLockAutoDetectEvent;
import com.tencent.qqlive.plugin.screenrotate.event.RequestLockAutoRotationEvent;
import com.tencent.qqlive.plugin.screenrotate.event.RequestRotateScreenOrientationEvent;

import org.greenrobot.eventbus.Subscribe;

public class QMTPlayerBaseRotateReceiver extends VMTBasePluginReceiver<QMTPlayerRotatePlugin> implements IQMTRotateBridge {
    private static final String TAG = "QMTPlayerBaseRotateReceiver";

    @Override
    public boolean needInterceptAutoRotation() {
        // Rotation is blocked if the screen-mode info reports forced full screen or the
        // lock-screen info reports locked. A null result from getData counts as false.
        Boolean isForceFullScreen = getData(IQMTScreenModePluginInfo.class, IQMTScreenModePluginInfo::isForceFullScreen);
        if (isForceFullScreen != null && isForceFullScreen) {
            return true;
        }

        Boolean isLocked = getData(IQMTLockScreenPluginInfo.class, IQMTLockScreenPluginInfo::isLocked);
        if (isLocked != null && isLocked) {
            return true;
        }
        return false;
    }


    @Override
    protected void onAttachedToPlayer() {
        super.onAttachedToPlayer();
        // The plugin ignores requestScreenOrientation while it has no bridge, so requests only
        // work after this registration.
        mAttachedPlugin.setRotateBridge(this);
    }

    @Override
    protected void onDetachedFromPlayer() {
        // The bridge is cleared before the super call, so no later orientation request reaches
        // this receiver once it is detached.
        mAttachedPlugin.setRotateBridge(null);
        super.onDetachedFromPlayer();
    }

    @Subscribe
    public void onErrorEvent(OnErrorEvent event) {
        mAttachedPlugin.refreshOriginalOrientation();
    }

    @Subscribe
    public void onPlayStartEvent(OnPlayEvent event) {
        mAttachedPlugin.refreshOriginalOrientation();
    }

    @Subscribe
    public void onQMTPageStartEvent(QMTOnPageStartEvent event) {
        mAttachedPlugin.setOrientationObserverEnable(true);
    }

    @Subscribe
    public void onQMTPageStopEvent(QMTOnPageStopEvent event) {
        mAttachedPlugin.setOrientationObserverEnable(false);
    }

    @Subscribe
    public void onRequestLockAutoDetectEvent(RequestLockAutoDetectEvent event) {
        // The value is inverted: a lock request of true turns auto detection off.
        mAttachedPlugin.setEnableAutoDetect(!event.isLockAuto());
    }

    @Subscribe
    public void onRequestLockAutoRotationEvent(RequestLockAutoRotationEvent event) {
        mAttachedPlugin.lockAutoRotation(event.lockAutoRotation());
    }

    @Subscribe
    public void onRequestScreenOrientationEvent(RequestRotateScreenOrientationEvent event) {
        // Passes false as isFromSensor, so the plugin skips the lock-icon step that applies only
        // to sensor requests.
        mAttachedPlugin.requestScreenOrientation(event.getRequestOrientation(), false);
    }
}

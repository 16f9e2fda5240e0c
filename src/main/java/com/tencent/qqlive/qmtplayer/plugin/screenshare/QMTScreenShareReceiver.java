/*
 * Connects player events and back presses to the screen-share plugin. A back-click interceptor is
 * added when the receiver attaches to the player and removed when it detaches. While the plugin is
 * active, the interceptor closes the panel and stops the back event. Event handlers clear the held
 * shot when a capture starts and show the panel with the result when it ends. On a screen mode
 * change they dismiss the panel, and on a save request they save to the album, the last two only
 * while active.
 */
package com.tencent.qqlive.qmtplayer.plugin.screenshare;

import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTIntentInterceptor;
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTIntentInterceptorCallback;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.plugin.common.event.activity.RequestBackClickEvent;
import com.tencent.qqlive.plugin.screenmanager.event.OnQMTScreenModeChangedEvent;
import com.tencent.qqlive.qmtplayer.plugin.screenshot.entity.QMTScreenShotInfo;
import com.tencent.qqlive.qmtplayer.plugin.screenshot.event.OnScreenShotEndEvent;
import com.tencent.qqlive.qmtplayer.plugin.screenshot.event.OnStartScreenShotEvent;
import com.tencent.qqlive.qmtplayer.plugin.sharemenu.event.RequestShotSaveEvent;

import org.greenrobot.eventbus.Subscribe;

public class QMTScreenShareReceiver extends VMTBasePluginReceiver<QMTScreenSharePlugin> {
    /**
     * Interrupting with a Throwable stops the back press after the panel closes. Otherwise
     * onContinue passes it to the next handler.
     */
    private final IVMTIntentInterceptor<RequestBackClickEvent> mBackClickInterceptor = new IVMTIntentInterceptor<RequestBackClickEvent>() {
        @Override
        public void process(RequestBackClickEvent event, IVMTIntentInterceptorCallback callback) {
            if (QMTScreenShareReceiver.this.mAttachedPlugin.isPluginActive()) {
                QMTScreenShareReceiver.this.mAttachedPlugin.dismiss();
                callback.onInterrupt(new Throwable("screen share Panel consume save event!"));
                return;
            }
            callback.onContinue();
        }
    };

    @Override
    protected void onAttachedToPlayer() {
        super.onAttachedToPlayer();
        getContext().addInterceptor(this.mAttachedPlugin, this.mBackClickInterceptor);
    }

    @Override
    protected void onDetachedFromPlayer() {
        super.onDetachedFromPlayer();
        getContext().removeInterceptor(this.mBackClickInterceptor);
    }

    @Subscribe
    public void onQMTScreenModeChangedEvent(OnQMTScreenModeChangedEvent event) {
        if (this.mAttachedPlugin.isPluginActive()) {
            this.mAttachedPlugin.dismiss();
        }
    }

    @Subscribe
    public void onRequestShotSaveEvent(RequestShotSaveEvent event) {
        if (this.mAttachedPlugin.isPluginActive()) {
            this.mAttachedPlugin.saveToAlbum();
        }
    }

    @Subscribe
    public void onScreenShotEndEvent(OnScreenShotEndEvent event) {
        this.mAttachedPlugin.showPanel();
        QMTScreenShotInfo screenShotInfo = event.screenShotInfo;
        if (screenShotInfo != null) {
            this.mAttachedPlugin.onScreenShotFinish(screenShotInfo);
        }
    }

    @Subscribe
    public void onStartScreenShotEvent(OnStartScreenShotEvent event) {
        this.mAttachedPlugin.clearScreenShot();
    }
}

/*
 * Maps player events onto QMTPreviewPlugin: seek progress shows the preview at the seek position,
 * stopping the seek hides it, and a screen mode change hides it and then re-decides whether
 * preview images are allowed. Images are allowed only when screen-mode info exists and is not
 * small screen, checked on page attach and on each mode change.
 */
package com.tencent.qqlive.plugin.seekpreivew;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.plugin.common.IQMTScreenModePluginInfo;
import com.tencent.qqlive.plugin.common.event.seek.OnQMTSeekProgressEvent;
import com.tencent.qqlive.plugin.common.event.seek.OnQMTStopSeekProgressEvent;
import com.tencent.qqlive.plugin.screenmanager.event.OnQMTScreenModeChangedEvent;

import org.greenrobot.eventbus.Subscribe;

public class QMTPreviewPluginReceiver extends VMTBasePluginReceiver<QMTPreviewPlugin> {

    public void enableShowPreviewImage(){
        IQMTScreenModePluginInfo info = getContext().getPluginInfo(IQMTScreenModePluginInfo.class);
        // A missing screen-mode info counts as not allowed.
        mAttachedPlugin.setShouldShowPreviewImage(info != null && !info.isSmallScreen());
    }

    @Override
    protected void onAttachedToPage() {
        enableShowPreviewImage();
    }


    @Subscribe
    public void onQMTScreenModeChangedEvent(OnQMTScreenModeChangedEvent event) {
        // Hiding first clears what was shown in the old mode before the flag is recomputed.
        mAttachedPlugin.hidePreview();
        enableShowPreviewImage();
    }

    @Subscribe
    public void onQMTSeekProgressEvent(OnQMTSeekProgressEvent seekEvent) {
        mAttachedPlugin.showPreview(seekEvent.getCurSeekDuration());
    }

    @Subscribe
    public void onQMTStopSeekProgressEvent(OnQMTStopSeekProgressEvent event) {
        mAttachedPlugin.hidePreview();
    }
}

/*
 * Forwards bus events to the screenshot plugin. Capture success and failure are passed on with
 * their id and payload, and save requests with a non-empty path go to the permission check. Clear
 * requests reach clearScreenShotInfo. Attaching to a page, or a seamless definition switch,
 * recomputes the icon's status. Each handler only delegates to mAttachedPlugin, so all state lives
 * in the plugin.
 */
package com.tencent.qqlive.qmtplayer.plugin.screenshot;

import android.text.TextUtils;

import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnCaptureImageFailedEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnCaptureImageSucceedEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.definition.OnSeamlessSwitchDefinitionSuccessEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.qmtplayer.plugin.screenshot.event.RequestSaveFileToAlbumEvent;
import com.tencent.qqlive.qmtplayer.plugin.screenshot.event.RequestScreenShotClearEvent;

import org.greenrobot.eventbus.Subscribe;

public class QMTScreenShotReceiver extends VMTBasePluginReceiver<QMTScreenShotPlugin> {
    private static final String TAG = "QMTScreenShotReceiver";

    @Override
    protected void onAttachedToPage() {
        // Recomputes the status as soon as the page hosts the plugin, so the icon does not wait
        // for the next player state change.
        mAttachedPlugin.tryShowEntry();
    }

    @Override
    protected void onAttachedToPlayer() {
        super.onAttachedToPlayer();
    }

    @Subscribe
    public void onCaptureImageFailedEvent(OnCaptureImageFailedEvent event) {
        mAttachedPlugin.onImageCaptureFailed(event.id, event.errCode);
    }

    @Subscribe
    public void onCaptureImageSucceedEvent(OnCaptureImageSucceedEvent event) {
        mAttachedPlugin.onImageCaptureSucceed(event.id, event.width, event.height, event.bitmap);
    }

    @Subscribe
    public void onRequestSaveFileToAlbumEvent(RequestSaveFileToAlbumEvent event) {
        // Empty or null paths are logged and ignored. The plugin treats a null path as a capture
        // request, so forwarding it would start a screenshot instead of a save.
        if (TextUtils.isEmpty(event.filePath)) {
            VMTPlayerLogger.i(TAG, "[onRequestSaveFileToAlbumEvent]: event , path is null");
            return;
        }
        mAttachedPlugin.checkSavePermission(event.filePath);
        VMTPlayerLogger.i(TAG, "[onRequestSaveFileToAlbumEvent]: event = " + event);
    }

    @Subscribe
    public void onRequestScreenShotClearEvent(RequestScreenShotClearEvent event) {
        mAttachedPlugin.clearScreenShotInfo();
    }

    @Subscribe
    public void onSeamlessSwitchDefinitionSuccessEvent(OnSeamlessSwitchDefinitionSuccessEvent event) {
        // Recomputes the status after a seamless definition switch, using the player info current
        // at that moment.
        mAttachedPlugin.tryShowEntry();
    }

}

/*
 * Turns a player plugin into the capture ability that the screenshot manager calls. Each call
 * becomes an event posted through the attached plugin. Capture requests and realtime-info requests
 * are first moved onto the UI thread.
 */
package com.tencent.qqlive.qmtplayer.plugin.screenshot.helper;

import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestCaptureImageEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.extra.intent.RequestChangeTVKPlayerRealTimeInfoEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.qmtplayer.plugin.captureanimation.RequestCaptureAnimationEvent;

import capability.UiThreadUtils;

public class QMTCaptureImageAbility implements IQMTCaptureImageAbility {
    private final VMTBasePlugin<?, ?, ?> mAttachPlugin;
    private final int mBizId;

    public QMTCaptureImageAbility(VMTBasePlugin<?, ?, ?> plugin, int bizId) {
        mAttachPlugin = plugin;
        mBizId = bizId;
    }

    /**
     * Returns the fixed biz id from construction, not a value unique to each call. The manager
     * keys pending shots by this id, so a second capture made before the first result replaces the
     * earlier entry.
     */
    @Override
    public int captureImageInPlayer() {
        UiThreadUtils.runOnUiThread(() -> {
            mAttachPlugin.postEvent(new RequestCaptureImageEvent(0, 0, mBizId));
        });
        return mBizId;
    }

    @Override
    public void notifyStartScreenShot() {
        mAttachPlugin.postEvent(new RequestCaptureAnimationEvent());
    }

    @Override
    public void onRealTimeInfoChange() {
        UiThreadUtils.runOnUiThread(
            () -> mAttachPlugin.postEvent(new RequestChangeTVKPlayerRealTimeInfoEvent(2, 2)));
    }

    /**
     * Biz ids passed to the constructor: 0 for a screenshot, 1 for a video background capture.
     */
    public @interface PlayerCaptureBizId {
        int SCREEN_SHOT = 0;
        int VIDEO_BG_SHOT = 1;
    }
}

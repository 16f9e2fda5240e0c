/*
 * Adapts the PlayerControl interface onto three collaborators given at construction. Open, stop,
 * playback and real-time info calls go to the plugin handler, seeking goes to the seeker, and
 * error reports go to the error handler. It keeps no state beyond these three references, so every
 * method is a single direct forward.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl;

import app.error.ErrorPluginHandler;
import playback.PlayerControl;
import player.PlayerPluginHandler;
import seek.PlayerSeeker;

public class PlayerCallbackAdapter implements PlayerControl {

    private final PlayerPluginHandler handler;
    private final PlayerSeeker seeker;
    private final ErrorPluginHandler errorHandler;

    public PlayerCallbackAdapter(PlayerPluginHandler handler,
                                 PlayerSeeker seeker,
                                 ErrorPluginHandler errorHandler) {
        this.handler = handler;
        this.seeker = seeker;
        this.errorHandler = errorHandler;
    }

    @Override
    public void open(VMTVideoInfo videoInfo, long defStartPositionMs, long defEndPositionMs) {
        this.handler.open(videoInfo, defStartPositionMs, defEndPositionMs);
    }

    @Override
    public void seekTo(int onlineWhat) {
        // The incoming value is passed unchanged as the seeker's first argument, and the second
        // and third arguments are fixed at 0 and true on every call.
        this.seeker.seekTo(onlineWhat, 0, true);
    }

    @Override
    public void stop() {
        this.handler.stop();
    }

    @Override
    public void togglePlayback(boolean isManualAction) {
        this.handler.togglePlayback(isManualAction);
    }

    @Override
    public void startPlayback(boolean autoPlay, boolean startVideo) {
        this.handler.startPlayback(autoPlay, startVideo);
    }

    @Override
    public void onRealTimeInfoChange(int what, Object object) {
        this.handler.onRealTimeInfoChange(what, object);
    }

    @Override
    public void reportError(int errorCode, int errorType, int errorSubCode, String vt, Object errRpt) {
        // A null first argument is passed ahead of the caller's error fields, which follow in the
        // same order they arrive.
        this.errorHandler.reportErrorWithDefaults(null, errorCode, errorType, errorSubCode, vt, errRpt);
    }
}

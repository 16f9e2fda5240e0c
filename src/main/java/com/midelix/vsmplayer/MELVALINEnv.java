package com.midelix.vsmplayer;

import android.content.Context;

import com.melvalin.MELVALIN;
import com.obdalix.VSMediaSession;
import com.obdalix.VSVrfClient;

/**
 * The player's media environment: starts the media engine once, and joins it to the gateway through one
 * signalling session at a time, handing the session's events to the engine.
 */
final class MELVALINEnv implements VSMediaSession.VSMediaSessionEvents {
    private static MELVALINEnv self;

    private VSMediaSession mSession;
    private int mSessionSeed;

    static synchronized MELVALINEnv getInstance() {
        if (self == null) {
            self = new MELVALINEnv();
        }
        return self;
    }

    /** Creates and starts the engine; later calls find it started. */
    void init(Context ctx) {
        MELVALIN.CreateMELVALIN(ctx);
        MELVALIN.getInstance().startup(false, "", true, true, true, false, false, false, false, "");
    }

    /** Leaves any earlier gateway, then connects a session to this one and binds it to the engine. */
    void joinStreaming(String janusUrl, String vrfHost) {
        leaveStreaming();
        mSession = new VSVrfClient(++mSessionSeed, janusUrl, vrfHost, 0);
        MELVALIN.getInstance().bindMediaSession(mSession);
        mSession.connect(this);
    }

    void leaveStreaming() {
        if (mSession == null) {
            return;
        }
        mSession.disconnect();
        MELVALIN.getInstance().unbindMediaSession();
        mSession = null;
    }

    /** Media that failed while the session was still connecting are restarted once it is connected. */
    @Override
    public void onSessionState(int session, VSMediaSession.MediaSessionState state) {
        if (state == VSMediaSession.MediaSessionState.MS_CONNECTED) {
            MELVALIN.getInstance().RestartAllMedia();
        }
    }

    @Override
    public void onDnsConfig(int session, VSMediaSession.VSMediaDnsConfig config) {
        MELVALIN.getInstance().onDnsConfig(config);
    }

    @Override
    public void onChannelOpened(int session, long mediaId) {
        MELVALIN.getInstance().onSigChannelOpened(mediaId);
    }

    @Override
    public void onChannelOpenFailed(int session, long mediaId) {
        MELVALIN.getInstance().onSigChannelOpenFailed(mediaId);
    }

    @Override
    public void onChannelReceiveSdp(int session, long mediaId, String type, String sdp) {
        MELVALIN.getInstance().onSigSdp(mediaId, type, sdp);
    }

    @Override
    public void onChannelStreamUp(int session, long mediaId, String streamId) {
        MELVALIN.getInstance().onSigStreamUp(mediaId, streamId);
    }

    @Override
    public void onChannelError(int session, long mediaId, int code, String error) {
        MELVALIN.getInstance().onSigError(mediaId, code);
    }
}

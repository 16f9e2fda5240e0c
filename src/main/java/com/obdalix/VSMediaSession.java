package com.obdalix;

/**
 * A signalling session with the media gateway: it opens one signalling channel per media handle (a
 * streaming watch or a room publish/subscribe), carries the SDP and ICE exchange of each, and reports
 * back through {@link VSMediaSessionEvents}.
 */
public interface VSMediaSession {

    enum MediaSessionState {
        MS_IDLE,
        MS_CONNECTING,
        MS_CONNECTED,
        MS_FAILED,
        MS_INVALID
    }

    /** TURN relay and SDP address override that the gateway's DNS service hands out. */
    class VSMediaDnsConfig {
        public boolean hasConfig;
        public String configMessage;
        public String turnIp;
        public String turnUser;
        public String turnPwd;
        public String turnPort;
        public String originIp;
        public String overrideIp;
    }

    interface VSMediaSessionEvents {
        void onSessionState(int session, MediaSessionState state);

        void onDnsConfig(int session, VSMediaDnsConfig config);

        void onChannelOpened(int session, long mediaId);

        void onChannelOpenFailed(int session, long mediaId);

        void onChannelReceiveSdp(int session, long mediaId, String type, String sdp);

        void onChannelStreamUp(int session, long mediaId, String streamId);

        void onChannelError(int session, long mediaId, int code, String error);
    }

    int handle();

    MediaSessionState state();

    String lastError();

    void redirectEnv(String janusUrl, String vrfHost, int janusRoom);

    void connect(VSMediaSessionEvents events);

    void disconnect();

    void openMediaSignal(long mediaId, String stream, String label);

    void closeMediaSignal(long mediaId);

    void openStreamingSignal(long mediaId, String name, boolean audio, boolean video);

    void closeStreamingSignal(long mediaId);

    void sendSdp(long mediaId, boolean video, boolean audio, int bitrate, String type, String sdp);

    void sendIceCandidate(long mediaId, String sdpMid, int sdpMLineIndex, String candidate);

    void sendIceGatheringDone(long mediaId);

    void sendSwitchStream(long mediaId, String name);

    void sendSwitchSubStream(long mediaId, int subIndex);
}

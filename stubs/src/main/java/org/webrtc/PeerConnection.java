/* Stand-in for the WebRTC Android engine (org.webrtc, a native media engine that cannot run here): only the members the app calls. */
package org.webrtc;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A peer connection that sends no media: it keeps the local and remote descriptions, answers an offer
 * with the codecs its factories take, makes the remote stream of an offer or answer (Plan B), and goes
 * through ICE gathering and checking on loopback host candidates, reporting each step to its Observer
 * on the factory's signaling thread.
 */
public class PeerConnection {
    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_REMOTE_OFFER, CLOSED }

    public enum TcpCandidatePolicy { ENABLED, DISABLED }

    public enum ContinualGatheringPolicy { GATHER_ONCE, GATHER_CONTINUALLY }

    public enum IceTransportsType { NONE, RELAY, NOHOST, ALL }

    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public IceTransportsType iceTransportsType = IceTransportsType.ALL;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;
        public boolean enableCpuOveruseDetection = true;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }
    }

    private final PeerConnectionFactory factory;
    private final RTCConfiguration configuration;
    private final Observer observer;
    private final List<MediaStream> localStreams = new CopyOnWriteArrayList<>();
    private final List<DataChannel> dataChannels = new CopyOnWriteArrayList<>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private MediaStream remoteStream;
    private boolean gathered;
    private boolean remoteCandidates;
    private volatile IceConnectionState iceState = IceConnectionState.NEW;
    private volatile boolean closed;

    PeerConnection(PeerConnectionFactory factory, RTCConfiguration configuration, Observer observer) {
        this.factory = factory;
        this.configuration = configuration;
        this.observer = observer;
    }

    private void post(Runnable task) {
        factory.signalingThread.execute(() -> {
            if (!closed) {
                task.run();
            }
        });
    }

    private boolean has(String kind) {
        for (MediaStream stream : localStreams) {
            if ("audio".equals(kind) ? !stream.audioTracks.isEmpty() : !stream.videoTracks.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> {
            boolean audio = has("audio") || "true".equals(constraints.find("OfferToReceiveAudio"));
            boolean video = has("video") || "true".equals(constraints.find("OfferToReceiveVideo"));
            if (!audio && !video && dataChannels.isEmpty()) {
                sdpObserver.onCreateFailure("Nothing to offer");
                return;
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER,
                    Sdp.offer(audio, video, !dataChannels.isEmpty(), factory.encoderFactory, has("audio"), has("video"))));
        });
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> {
            if (remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
                sdpObserver.onCreateFailure("CreateAnswer called without a remote offer");
                return;
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER,
                    Sdp.answer(remoteDescription.description, factory.decoderFactory, has("audio"), has("video"))));
        });
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription description) {
        post(() -> {
            localDescription = description;
            // No check that the description fits the signaling state, where WebRTC rejects, say, a
            // local answer without a remote offer.
            observer.onSignalingChange(description.type == SessionDescription.Type.OFFER
                    ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
            sdpObserver.onSetSuccess();
            startIce();
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription description) {
        post(() -> {
            List<Sdp.Media> sections;
            try {
                sections = Sdp.parse(description.description);
            } catch (RuntimeException e) {
                sdpObserver.onSetFailure("Failed to parse the session description: " + e.getMessage());
                return;
            }
            if (sections.isEmpty()) {
                sdpObserver.onSetFailure("The session description has no media section");
                return;
            }
            remoteDescription = description;
            observer.onSignalingChange(description.type == SessionDescription.Type.OFFER
                    ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
            MediaStream stream = new MediaStream("remote");
            for (Sdp.Media media : sections) {
                remoteCandidates |= !media.candidates.isEmpty();
                boolean sending = "sendrecv".equals(media.direction) || "sendonly".equals(media.direction);
                if (sending && "audio".equals(media.kind)) {
                    stream.addTrack(new AudioTrack("remote_audio_" + media.mid));
                } else if (sending && "video".equals(media.kind)) {
                    stream.addTrack(new VideoTrack("remote_video_" + media.mid));
                }
            }
            sdpObserver.onSetSuccess();
            // Only the first description with a sending audio or video section makes a stream;
            // later descriptions add no tracks and onRemoveStream is never called.
            if (remoteStream == null && (!stream.audioTracks.isEmpty() || !stream.videoTracks.isEmpty())) {
                remoteStream = stream;
                observer.onAddStream(stream);
            }
            startIce();
        });
    }

    /** Gathers one loopback host candidate per local section once both descriptions are set. */
    private void startIce() {
        // WebRTC starts gathering once the local description is set and asks the configured STUN
        // and TURN servers; here nothing starts until both descriptions are set, and the servers
        // and transport policy are ignored.
        if (gathered || localDescription == null || remoteDescription == null) {
            return;
        }
        gathered = true;
        observer.onIceGatheringChange(IceGatheringState.GATHERING);
        List<Sdp.Media> sections = Sdp.parse(localDescription.description);
        for (int i = 0; i < sections.size(); i++) {
            observer.onIceCandidate(new IceCandidate(sections.get(i).mid, i,
                    "candidate:1 1 udp 2122260223 127.0.0.1 " + (50000 + i) + " typ host generation 0"));
        }
        observer.onIceGatheringChange(IceGatheringState.COMPLETE);
        setIceState(IceConnectionState.CHECKING);
        checkConnected();
    }

    private void checkConnected() {
        if (gathered && remoteCandidates && iceState == IceConnectionState.CHECKING) {
            // Connects as soon as gathering is done and any remote candidate is known, with no
            // connectivity checks, unlike WebRTC.
            setIceState(IceConnectionState.CONNECTED);
            for (DataChannel channel : dataChannels) {
                channel.setState(DataChannel.State.OPEN);
            }
        }
    }

    private void setIceState(IceConnectionState state) {
        iceState = state;
        observer.onIceConnectionChange(state);
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        // Any candidate with a non-null sdp is accepted, even before a remote description exists,
        // where WebRTC parses it and returns false when it cannot be applied.
        if (closed || candidate.sdp == null) {
            return false;
        }
        post(() -> {
            remoteCandidates = true;
            checkConnected();
        });
        return true;
    }

    public List<RtpSender> getSenders() {
        List<RtpSender> senders = new ArrayList<>();
        boolean negotiated = localDescription != null && remoteDescription != null;
        for (MediaStream stream : localStreams) {
            for (AudioTrack track : stream.audioTracks) {
                senders.add(new RtpSender(track, negotiated));
            }
            for (VideoTrack track : stream.videoTracks) {
                senders.add(new RtpSender(track, negotiated));
            }
        }
        return senders;
    }

    public boolean addStream(MediaStream stream) {
        if (closed) {
            return false;
        }
        localStreams.add(stream);
        post(observer::onRenegotiationNeeded);
        return true;
    }

    public void removeStream(MediaStream stream) {
        // Unlike addStream, no onRenegotiationNeeded follows, where WebRTC fires it for a removal
        // as well.
        localStreams.remove(stream);
    }

    public DataChannel createDataChannel(String label, DataChannel.Init init) {
        // The Init is ignored, where WebRTC reads ordering, retransmit and id settings from it.
        DataChannel channel = new DataChannel(label);
        dataChannels.add(channel);
        return channel;
    }

    /** The active candidate pair's counters: no media flows here, so no bytes are counted. */
    public boolean getStats(StatsObserver statsObserver, MediaStreamTrack track) {
        if (closed) {
            return false;
        }
        post(() -> statsObserver.onComplete(new StatsReport[] {new StatsReport("Conn-0-1-0", "googCandidatePair",
                System.currentTimeMillis(), new StatsReport.Value[] {
                new StatsReport.Value("googActiveConnection", String.valueOf(iceState == IceConnectionState.CONNECTED)),
                new StatsReport.Value("googRtt", "0"),
                new StatsReport.Value("bytesReceived", "0"),
                new StatsReport.Value("bytesSent", "0")})}));
        return true;
    }

    /** Recording needs the native engine: it always fails here (non-zero). */
    public int startRecord(int type, String path) {
        return -1;
    }

    public int stopRecord(int type) {
        return -1;
    }

    /** Stops every later callback; the data channels close. */
    public void close() {
        closed = true;
        iceState = IceConnectionState.CLOSED;
        for (DataChannel channel : dataChannels) {
            channel.setState(DataChannel.State.CLOSED);
        }
    }

    public void dispose() {
        close();
        localStreams.clear();
        dataChannels.clear();
    }
}

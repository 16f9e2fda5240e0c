/* Stand-in for the WebRTC Android engine (org.webrtc, a native media engine that cannot run here): only the members the app calls. */
package org.webrtc;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.webrtc.audio.AudioDeviceModule;

/** Makes the peer connections, sources and tracks; its peer connections report on one signaling thread. */
public class PeerConnectionFactory {
    private static volatile String fieldTrials = "";

    public static class InitializationOptions {
        final String fieldTrials;

        private InitializationOptions(String fieldTrials) {
            this.fieldTrials = fieldTrials;
        }

        public static Builder builder(Context applicationContext) {
            // The application context is dropped here, while WebRTC keeps it for initialize.
            return new Builder();
        }

        public static class Builder {
            private String fieldTrials = "";

            public Builder setFieldTrials(String fieldTrials) {
                this.fieldTrials = fieldTrials;
                return this;
            }

            /**
             * Ignored in this stub, while WebRTC enables its internal tracer.
             */
            public Builder setEnableInternalTracer(boolean enable) {
                return this;
            }

            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions(fieldTrials);
            }
        }
    }

    public static class Options {
        public int networkIgnoreMask;
        public boolean disableNetworkMonitor;
    }

    public static void initialize(InitializationOptions options) {
        // Only the field-trial string is stored; WebRTC also loads and initializes its native
        // library here.
        fieldTrials = options.fieldTrials;
    }

    /** The group of a field trial from the "Name/Group/" list given at initialize, or "". */
    public static String fieldTrialsFindFullName(String name) {
        String[] parts = fieldTrials.split("/");
        for (int i = 0; i + 1 < parts.length; i += 2) {
            if (parts[i].equals(name)) {
                return parts[i + 1];
            }
        }
        return "";
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private VideoEncoderFactory encoderFactory;
        private VideoDecoderFactory decoderFactory;

        private Builder() {
        }

        public Builder setOptions(Options options) {
            // Options are ignored in this stub, unlike WebRTC, which applies them to its network
            // handling.
            return this;
        }

        public Builder setAudioDeviceModule(AudioDeviceModule audioDeviceModule) {
            return this;
        }

        public Builder setVideoEncoderFactory(VideoEncoderFactory encoderFactory) {
            this.encoderFactory = encoderFactory;
            return this;
        }

        public Builder setVideoDecoderFactory(VideoDecoderFactory decoderFactory) {
            this.decoderFactory = decoderFactory;
            return this;
        }

        public PeerConnectionFactory createPeerConnectionFactory() {
            return new PeerConnectionFactory(encoderFactory, decoderFactory);
        }
    }

    final VideoEncoderFactory encoderFactory;
    final VideoDecoderFactory decoderFactory;
    final ExecutorService signalingThread = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "signaling_thread");
        thread.setDaemon(true);
        return thread;
    });

    private PeerConnectionFactory(VideoEncoderFactory encoderFactory, VideoDecoderFactory decoderFactory) {
        this.encoderFactory = encoderFactory;
        this.decoderFactory = decoderFactory;
    }

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration configuration,
                                               MediaConstraints constraints, PeerConnection.Observer observer) {
        return new PeerConnection(this, configuration, observer);
    }

    public MediaStream createLocalMediaStream(String label) {
        return new MediaStream(label);
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource();
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        // The source is ignored here, while in WebRTC the track is fed by it.
        return new AudioTrack(id);
    }

    public VideoSource createVideoSource(boolean isScreencast) {
        return new VideoSource(isScreencast);
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        VideoTrack track = new VideoTrack(id);
        source.tracks.add(track);
        return track;
    }
}

/* Stand-in for the WebRTC Android engine (org.webrtc, a native media engine that cannot run here): only the members the app calls. */
package org.webrtc;

public interface VideoDecoderFactory {
    VideoDecoder createDecoder(VideoCodecInfo info);

    /** A decoder that decodes on the caller's thread; only the hardware factory has one. */
    default VideoDecoder createSyncDecoder(VideoCodecInfo info) {
        return null;
    }

    VideoCodecInfo[] getSupportedCodecs();
}

/* Stand-in for the WebRTC Android engine (org.webrtc, a native media engine that cannot run here): only the members the app calls. */
package org.webrtc;

/** Uses the primary decoder and falls back to the other one when the primary fails. */
public class VideoDecoderFallback implements VideoDecoder {
    private final VideoDecoder fallback;
    private final VideoDecoder primary;

    public VideoDecoderFallback(VideoDecoder fallback, VideoDecoder primary) {
        this.fallback = fallback;
        this.primary = primary;
    }

    @Override
    public String getImplementationName() {
        return primary.getImplementationName() + " (fallback " + fallback.getImplementationName() + ")";
    }
}

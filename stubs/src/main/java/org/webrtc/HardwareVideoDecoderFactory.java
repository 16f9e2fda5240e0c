/* Stand-in for the WebRTC Android engine (org.webrtc, a native media engine that cannot run here): only the members the app calls. */
package org.webrtc;

public class HardwareVideoDecoderFactory implements VideoDecoderFactory {
    public HardwareVideoDecoderFactory(EglBase.Context sharedContext) {
    }

    @Override
    public VideoDecoder createDecoder(VideoCodecInfo info) {
        return Codecs.decoder(Codecs.HARDWARE, info, "MediaCodec");
    }

    @Override
    public VideoDecoder createSyncDecoder(VideoCodecInfo info) {
        return Codecs.decoder(Codecs.HARDWARE, info, "MediaCodec sync");
    }

    @Override
    public VideoCodecInfo[] getSupportedCodecs() {
        return Codecs.HARDWARE.clone();
    }
}

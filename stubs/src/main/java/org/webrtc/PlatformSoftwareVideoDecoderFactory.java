/* Stand-in for the WebRTC Android engine (org.webrtc, a native media engine that cannot run here): only the members the app calls. */
package org.webrtc;

/** The platform's software MediaCodec decoders: the same codecs as the hardware ones. */
public class PlatformSoftwareVideoDecoderFactory implements VideoDecoderFactory {
    public PlatformSoftwareVideoDecoderFactory(EglBase.Context sharedContext) {
    }

    @Override
    public VideoDecoder createDecoder(VideoCodecInfo info) {
        return Codecs.decoder(Codecs.HARDWARE, info, "MediaCodec software");
    }

    @Override
    public VideoCodecInfo[] getSupportedCodecs() {
        return Codecs.HARDWARE.clone();
    }
}

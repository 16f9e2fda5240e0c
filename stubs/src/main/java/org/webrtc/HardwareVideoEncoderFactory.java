/* Stand-in for the WebRTC Android engine (org.webrtc, a native media engine that cannot run here): only the members the app calls. */
package org.webrtc;

public class HardwareVideoEncoderFactory implements VideoEncoderFactory {
    public HardwareVideoEncoderFactory(EglBase.Context sharedContext, boolean enableIntelVp8Encoder,
                                       boolean enableH264HighProfile, boolean extraOption) {
    }

    @Override
    public VideoEncoder createEncoder(VideoCodecInfo info) {
        return Codecs.encoder(Codecs.HARDWARE, info, "MediaCodec");
    }

    @Override
    public VideoCodecInfo[] getSupportedCodecs() {
        return Codecs.HARDWARE.clone();
    }
}

/* Stand-in for the WebRTC Android engine (org.webrtc, a native media engine that cannot run here): only the members the app calls. */
package org.webrtc;

public class SoftwareVideoEncoderFactory implements VideoEncoderFactory {
    @Override
    public VideoEncoder createEncoder(VideoCodecInfo info) {
        return Codecs.encoder(Codecs.SOFTWARE, info, "libvpx");
    }

    @Override
    public VideoCodecInfo[] getSupportedCodecs() {
        return Codecs.SOFTWARE.clone();
    }
}

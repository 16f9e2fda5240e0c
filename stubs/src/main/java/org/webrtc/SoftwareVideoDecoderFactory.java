/* Stand-in for the WebRTC Android engine (org.webrtc, a native media engine that cannot run here): only the members the app calls. */
package org.webrtc;

public class SoftwareVideoDecoderFactory implements VideoDecoderFactory {
    @Override
    public VideoDecoder createDecoder(VideoCodecInfo info) {
        return Codecs.decoder(Codecs.SOFTWARE, info, "libvpx");
    }

    @Override
    public VideoCodecInfo[] getSupportedCodecs() {
        return Codecs.SOFTWARE.clone();
    }
}

/* Stand-in for the WebRTC Android engine (org.webrtc, a native media engine that cannot run here): only the members the app calls. */
package org.webrtc;

/** The codec sets of the stand-in factories: software VP8/VP9, hardware (MediaCodec) H264. */
final class Codecs {
    static final VideoCodecInfo[] SOFTWARE = {new VideoCodecInfo("VP8", null), new VideoCodecInfo("VP9", null)};
    static final VideoCodecInfo[] HARDWARE = {new VideoCodecInfo("H264", null)};

    private Codecs() {
    }

    static boolean supports(VideoCodecInfo[] codecs, VideoCodecInfo info) {
        for (VideoCodecInfo codec : codecs) {
            if (codec.name.equalsIgnoreCase(info.name)) {
                return true;
            }
        }
        return false;
    }

    static VideoEncoder encoder(VideoCodecInfo[] codecs, VideoCodecInfo info, String kind) {
        return supports(codecs, info) ? () -> kind + " " + info.name : null;
    }

    static VideoDecoder decoder(VideoCodecInfo[] codecs, VideoCodecInfo info, String kind) {
        return supports(codecs, info) ? () -> kind + " " + info.name : null;
    }
}

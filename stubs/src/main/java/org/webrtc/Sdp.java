/* Stand-in for the WebRTC Android engine (org.webrtc, a native media engine that cannot run here): only the members the app calls. */
package org.webrtc;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Session descriptions of the stand-in engine: parses the remote one and writes offers and answers. */
final class Sdp {
    static final String[] AUDIO_CODECS = {"opus", "ISAC", "G722", "PCMU", "PCMA"};
    private static final SecureRandom RANDOM = new SecureRandom();

    /** One m= section. */
    static final class Media {
        String kind;
        String mid;
        String direction = "sendrecv";
        final Map<String, String> codecs = new LinkedHashMap<>();
        final List<String> candidates = new ArrayList<>();
    }

    private Sdp() {
    }

    static List<Media> parse(String sdp) {
        List<Media> sections = new ArrayList<>();
        Media current = null;
        for (String raw : sdp.split("\\r?\\n")) {
            String line = raw.trim();
            if (line.startsWith("m=")) {
                current = new Media();
                String[] fields = line.substring(2).split(" ");
                current.kind = fields[0];
                current.mid = String.valueOf(sections.size());
                for (int i = 3; i < fields.length; i++) {
                    current.codecs.put(fields[i], null);
                }
                sections.add(current);
            } else if (current == null) {
                continue;
            } else if (line.startsWith("a=mid:")) {
                current.mid = line.substring(6);
            } else if (line.startsWith("a=rtpmap:")) {
                String[] fields = line.substring(9).split(" ", 2);
                current.codecs.put(fields[0], fields.length > 1 ? fields[1] : "");
            } else if (line.startsWith("a=candidate:")) {
                current.candidates.add(line.substring(2));
            } else if (line.equals("a=sendonly") || line.equals("a=recvonly") || line.equals("a=sendrecv")
                    || line.equals("a=inactive")) {
                current.direction = line.substring(2);
            }
        }
        return sections;
    }

    /** An answer: each offered section keeps the codecs this side can take, or is rejected with port 0. */
    static String answer(String offer, VideoDecoderFactory decoders, boolean sendAudio, boolean sendVideo) {
        StringBuilder out = header();
        for (Media media : parse(offer)) {
            List<String> accepted = new ArrayList<>();
            for (Map.Entry<String, String> codec : media.codecs.entrySet()) {
                // Payload types with no a=rtpmap line are never accepted, so a static type such as
                // 0 for PCMU is dropped where the real engine would take it.
                if (codec.getValue() != null && accepts(media.kind, codec.getValue(), decoders)) {
                    accepted.add(codec.getKey());
                }
            }
            boolean send = "audio".equals(media.kind) ? sendAudio : sendVideo;
            boolean recv = !"recvonly".equals(media.direction) && !"inactive".equals(media.direction);
            boolean canSend = send && !"sendonly".equals(media.direction) && !"inactive".equals(media.direction);
            String direction = recv && canSend ? "sendrecv" : recv ? "recvonly" : canSend ? "sendonly" : "inactive";
            if ("application".equals(media.kind)) {
                // No a=sctp-port line is written here, unlike the data sections of the real
                // engine.
                out.append("m=application 9 UDP/DTLS/SCTP webrtc-datachannel\r\n");
                transport(out, media.mid, "active");
                continue;
            }
            out.append("m=").append(media.kind).append(accepted.isEmpty() ? " 0" : " 9")
                    .append(" UDP/TLS/RTP/SAVPF");
            for (String pt : accepted.isEmpty() ? new ArrayList<>(media.codecs.keySet()).subList(0, 1) : accepted) {
                out.append(' ').append(pt);
            }
            out.append("\r\n");
            transport(out, media.mid, "active");
            out.append("a=").append(direction).append("\r\na=rtcp-mux\r\n");
            for (String pt : accepted) {
                out.append("a=rtpmap:").append(pt).append(' ').append(media.codecs.get(pt)).append("\r\n");
            }
        }
        return out.toString();
    }

    /** An offer of the local tracks, of the receive-only sections asked for, and of the data channels. */
    static String offer(boolean audio, boolean video, boolean data, VideoEncoderFactory encoders,
                        boolean sendAudio, boolean sendVideo) {
        StringBuilder out = header();
        int mid = 0;
        if (audio) {
            // Audio offers carry opus alone, while the real engine offers several audio codecs.
            out.append("m=audio 9 UDP/TLS/RTP/SAVPF 111\r\n");
            transport(out, String.valueOf(mid++), "actpass");
            out.append("a=").append(sendAudio ? "sendrecv" : "recvonly").append("\r\na=rtcp-mux\r\n");
            out.append("a=rtpmap:111 opus/48000/2\r\n");
        }
        if (video) {
            List<VideoCodecInfo> codecs = new ArrayList<>();
            if (encoders != null) {
                for (VideoCodecInfo info : encoders.getSupportedCodecs()) {
                    codecs.add(info);
                }
            }
            out.append("m=video 9 UDP/TLS/RTP/SAVPF");
            for (int i = 0; i < codecs.size(); i++) {
                out.append(' ').append(96 + i);
            }
            out.append("\r\n");
            transport(out, String.valueOf(mid++), "actpass");
            out.append("a=").append(sendVideo ? "sendrecv" : "recvonly").append("\r\na=rtcp-mux\r\n");
            for (int i = 0; i < codecs.size(); i++) {
                // Each video codec gets one rtpmap line from payload type 96 up, with none of the
                // fmtp or rtx lines the real engine writes; for example, two encoder codecs give
                // 96 and 97.
                out.append("a=rtpmap:").append(96 + i).append(' ').append(codecs.get(i).name).append("/90000\r\n");
            }
        }
        if (data) {
            out.append("m=application 9 UDP/DTLS/SCTP webrtc-datachannel\r\n");
            transport(out, String.valueOf(mid), "actpass");
        }
        return out.toString();
    }

    private static boolean accepts(String kind, String rtpmap, VideoDecoderFactory decoders) {
        String name = rtpmap.split("/")[0];
        if ("audio".equals(kind)) {
            for (String codec : AUDIO_CODECS) {
                if (codec.equalsIgnoreCase(name)) {
                    return true;
                }
            }
            return false;
        }
        return "video".equals(kind) && decoders != null
                && Codecs.supports(decoders.getSupportedCodecs(), new VideoCodecInfo(name, null));
    }

    private static StringBuilder header() {
        return new StringBuilder("v=0\r\no=- ").append(Math.abs(RANDOM.nextLong()))
                .append(" 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
    }

    private static void transport(StringBuilder out, String mid, String setup) {
        // The fingerprint is 32 random bytes, not the SHA-256 of a DTLS certificate as in the real
        // engine, so no DTLS handshake could match it.
        byte[] fingerprint = new byte[32];
        RANDOM.nextBytes(fingerprint);
        StringBuilder hex = new StringBuilder();
        for (byte b : fingerprint) {
            hex.append(hex.length() == 0 ? "" : ":").append(String.format(Locale.US, "%02X", b & 0xff));
        }
        out.append("c=IN IP4 0.0.0.0\r\n")
                .append("a=mid:").append(mid).append("\r\n")
                .append("a=ice-ufrag:").append(Long.toString(RANDOM.nextInt(Integer.MAX_VALUE), 36)).append("\r\n")
                .append("a=ice-pwd:").append(Long.toString(Math.abs(RANDOM.nextLong()), 36)).append("\r\n")
                .append("a=fingerprint:sha-256 ").append(hex).append("\r\n")
                .append("a=setup:").append(setup).append("\r\n");
    }
}

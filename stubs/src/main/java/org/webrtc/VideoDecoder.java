/* Stand-in for the WebRTC Android engine (org.webrtc, a native media engine that cannot run here): only the members the app calls. */
package org.webrtc;

/** A decoder the engine would drive; none runs here, so it only names its codec. */
public interface VideoDecoder {
    String getImplementationName();
}

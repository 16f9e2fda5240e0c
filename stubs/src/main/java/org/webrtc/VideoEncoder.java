/* Stand-in for the WebRTC Android engine (org.webrtc, a native media engine that cannot run here): only the members the app calls. */
package org.webrtc;

/** An encoder the engine would drive; none runs here, so it only names its codec. */
public interface VideoEncoder {
    String getImplementationName();
}

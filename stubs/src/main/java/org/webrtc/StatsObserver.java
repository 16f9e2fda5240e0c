/* Stand-in for the WebRTC Android engine (org.webrtc, a native media engine that cannot run here): only the members the app calls. */
package org.webrtc;

public interface StatsObserver {
    void onComplete(StatsReport[] reports);
}

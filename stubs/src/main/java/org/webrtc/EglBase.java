/* Stand-in for the WebRTC Android engine (org.webrtc, a native media engine that cannot run here): only the members the app calls. */
package org.webrtc;

/** No EGL here: the base and its context are plain handles that the renderers and codecs pass around. */
public interface EglBase {
    interface Context {
    }

    static EglBase create() {
        return new EglBase14.Base();
    }

    Context getEglBaseContext();

    void release();
}

/* Stand-in for the WebRTC Android engine (org.webrtc, a native media engine that cannot run here): only the members the app calls. */
package org.webrtc;

public interface EglBase14 extends EglBase {
    interface Context extends EglBase.Context {
        /** No EGL context exists on this host. */
        android.opengl.EGLContext getRawContext();
    }

    final class Base implements EglBase14 {
        private final Context context = () -> null;

        @Override
        public EglBase.Context getEglBaseContext() {
            return context;
        }

        @Override
        public void release() {
        }
    }
}

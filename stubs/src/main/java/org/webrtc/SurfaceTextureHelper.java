/* Stand-in for the WebRTC Android engine (org.webrtc, a native media engine that cannot run here): only the members the app calls. */
package org.webrtc;

import android.graphics.SurfaceTexture;

/** Holds the SurfaceTexture a capturer draws into; with no GL here, its texture name is 0. */
public class SurfaceTextureHelper {
    private final SurfaceTexture surfaceTexture = new SurfaceTexture(0);
    private int encodeWidth;
    private int encodeHeight;

    private SurfaceTextureHelper() {
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper();
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public void setOverrideEncodeSize(int width, int height) {
        encodeWidth = width;
        encodeHeight = height;
    }

    public void setOverrideCameraParam(boolean override, int rotation, boolean mirrorUndo) {
    }

    public void dispose() {
        surfaceTexture.release();
    }
}

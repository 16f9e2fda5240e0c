/* Stand-in for the WebRTC Android engine (org.webrtc, a native media engine that cannot run here): only the members the app calls. */
package org.webrtc;

import android.content.Context;
import android.view.SurfaceView;

/**
 * The video view: a real SurfaceView that keeps the renderer's settings and counts the frames it is
 * handed; with no GL renderer here it draws none of them.
 */
public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    private RendererCommon.RendererEvents events;
    private RendererCommon.ScalingType aspectMode = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
    private boolean mirror;
    private int frames;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents events) {
        this.events = events;
    }

    public void setEnableHardwareScaler(boolean enabled) {
    }

    public RendererCommon.ScalingType aspectMode() {
        return aspectMode;
    }

    public void setAspectMode(RendererCommon.ScalingType scalingType) {
        aspectMode = scalingType;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void clearImage() {
    }

    @Override
    public void onFrame(VideoFrame frame) {
        if (frames++ == 0 && events != null) {
            events.onFirstFrameRendered();
        }
    }

    public void release() {
        events = null;
    }
}

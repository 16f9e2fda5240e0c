/* Stand-in for the WebRTC Android engine (org.webrtc, a native media engine that cannot run here): only the members the app calls. */
package org.webrtc;

import android.content.Context;
import android.view.TextureView;

/** The TextureView form of the video view (see SurfaceViewRenderer). */
public class TextureViewRenderer extends TextureView implements VideoSink {
    private RendererCommon.RendererEvents events;
    private RendererCommon.ScalingType aspectMode = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
    private boolean mirror;
    private int frames;

    public TextureViewRenderer(Context context) {
        super(context);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents events) {
        this.events = events;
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

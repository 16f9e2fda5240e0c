/*
 * Wraps one WebRTC video renderer, either a SurfaceViewRenderer or a TextureViewRenderer chosen
 * once at construction, behind a single API for display, scaling, mirroring, z-order and frame
 * delivery. Each method branches on mUseSurfaceView and forwards the call to the renderer that was
 * created, while the other field stays null. Both renderers are initialised with the EGL context
 * supplied by VSMediaHub, and the long handle is only stored and returned. Frames arrive through
 * onFrame until dispose releases the renderer and nulls its field, and dispose must run on the
 * main thread.
 */
package com.melvalin;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import org.webrtc.Logging;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.TextureViewRenderer;
import org.webrtc.VideoFrame;

public class MideLixView {
    private static final String TAG = "MideLixView";

    private TextureViewRenderer mTextureView;
    private SurfaceViewRenderer mSurfaceView;

    /**
     * Fixed at construction; it decides which renderer field is live for the whole lifetime of the
     * object.
     */
    boolean mUseSurfaceView;

    private long mHandle;

    MideLixView(long handle, Context context, boolean UseSurfaceView)
    {
        mUseSurfaceView = UseSurfaceView;

        if (UseSurfaceView){
            mSurfaceView = new SurfaceViewRenderer(context);
            // The renderer is initialised with the shared EGL context so it can draw textures made
            // on that context; the null argument passes no renderer events listener.
            mSurfaceView.init(VSMediaHub.getInstance().GetEglBase().getEglBaseContext(), null);

            // Only the surface-view path turns on the hardware scaler; the texture path leaves it
            // at its default.
            mSurfaceView.setEnableHardwareScaler(true);
            mTextureView = null;
        }
        else{
            mTextureView = new TextureViewRenderer(context);
            mTextureView.init(VSMediaHub.getInstance().GetEglBase().getEglBaseContext(), null);

            mSurfaceView = null;
        }
        mHandle = handle;
    }

    public View getView()
    {
        // Returns null after dispose, because dispose clears the live field.
        return mUseSurfaceView ? mSurfaceView: mTextureView;
    }

    public long handle()
    {
        return  mHandle;
    }

    // ScaleMode
    public VSMedia.MideLixScaleMode scaleMode(){

        RendererCommon.ScalingType ScalingType;
        if (mUseSurfaceView){
            ScalingType = mSurfaceView.aspectMode();
        }
        else{
            ScalingType = mTextureView.aspectMode();
        }

        VSMedia.MideLixScaleMode ScaleMode;
        // Any scaling type other than aspect fit or fill reads back as SCALE_FULL, including the
        // SCALE_ASPECT_BALANCED that setScaleMode writes for SCALE_FULL, so all three modes
        // survive a set followed by a get.
        if (ScalingType == RendererCommon.ScalingType.SCALE_ASPECT_FIT)
        {
            ScaleMode = VSMedia.MideLixScaleMode.SCALE_FIT;
        }
        else if (ScalingType == RendererCommon.ScalingType.SCALE_ASPECT_FILL)
        {
            ScaleMode = VSMedia.MideLixScaleMode.SCALE_FILL;
        }
        else
        {
            ScaleMode = VSMedia.MideLixScaleMode.SCALE_FULL;
        }
        return ScaleMode;
    }

    public void setScaleMode(VSMedia.MideLixScaleMode scaleMode){
        // Starts at aspect fit and keeps it for any constant the switch does not name; a null
        // scaleMode throws NullPointerException at the switch.
        RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
        switch (scaleMode) {
            case SCALE_FIT:
                scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
                break;
            case SCALE_FILL:
                scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FILL;
                break;
            case SCALE_FULL:
                scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
                break;
            default:
                break;
        }

        if (mUseSurfaceView){
            mSurfaceView.setAspectMode(scalingType);
        }
        else{
            mTextureView.setAspectMode(scalingType);
        }
    }

    public void setMirror(boolean mirror){

        if (mUseSurfaceView){
            mSurfaceView.setMirror(mirror);
        }
        else{
            mTextureView.setMirror(mirror);
        }
    }

    public void clearImage(){
        if (mUseSurfaceView){
            mSurfaceView.clearImage();
        }
        else{
            mTextureView.clearImage();
        }
    }

    /**
     * Only the surface-view path changes z-order, and both flags follow onTop; on the texture path
     * this call does nothing.
     */
    public void setOnTop(boolean onTop){
        if (mUseSurfaceView){
            mSurfaceView.setZOrderOnTop(onTop);
            mSurfaceView.setZOrderMediaOverlay(onTop);
        }

    }

    public void onFrame(VideoFrame frame){
        if (mUseSurfaceView){
            // The field is read once into a local, so a dispose that nulls it between the check
            // and the call cannot cause a NullPointerException here; after dispose, frames are
            // dropped without notice.
            SurfaceViewRenderer surfaceView = mSurfaceView;
            if (surfaceView != null){
                surfaceView.onFrame(frame);
            }
        }
        else{
            TextureViewRenderer textureView = mTextureView;
            if (textureView != null){
                textureView.onFrame(frame);
            }
        }

    }

    /**
     * A second call only logs and returns; a first call from any thread but the main looper throws
     * before anything is released.
     */
    public void dispose() throws IllegalThreadStateException {
        if (mUseSurfaceView){
            if (mSurfaceView == null){
                Logging.e(TAG, "SurfaceView already release");
                return;
            }
            else{
                if(Looper.myLooper() != Looper.getMainLooper() ){
                    throw new IllegalThreadStateException(  TAG + " dispose() must call in main thread");
                }
                mSurfaceView.release();
                // Nulling the field after release is what turns later onFrame and dispose calls
                // into no-ops.
                mSurfaceView = null;
            }
        }
        else{
            if (mTextureView == null){
                Logging.e(TAG, "SurfaceView already release");
                return;
            }
            else{
                if(Looper.myLooper() != Looper.getMainLooper() ){
                    throw new IllegalThreadStateException( TAG + " dispose() must call in main thread");
                }
                mTextureView.release();
                mTextureView = null;
            }
        }
    }
}

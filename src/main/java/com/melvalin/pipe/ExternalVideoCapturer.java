/*
 * Feeds NV21 frames produced elsewhere into WebRTC: initialize stores the observer, and each
 * pushFrame wraps the bytes, stamps them with a time and hands one frame to that observer. The
 * start, stop and format calls do nothing, so frame size and rate are whatever the caller pushes.
 */
package com.melvalin.pipe;

import android.content.Context;
import android.os.SystemClock;

import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.webrtc.CapturerObserver;
import org.webrtc.NV21Buffer;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoFrame;

public class ExternalVideoCapturer implements VideoCapturer {

    private final static String TAG = "ExternalVideoCapturer";

    private int getFrameWidth() {
       return 1920;
    }

    private int getFrameHeight() {
        return 1080;
    }

    /**
     * Must come after initialize, because capturerObserver is used below without a check.
     */
    public void pushFrame(byte[] data, int w, int h) {
        // The monotonic clock in milliseconds is converted to nanoseconds; for example, 5000 ms
        // becomes 5,000,000,000 ns.
        long captureTimeNS =
                TimeUnit.MILLISECONDS.toNanos(SystemClock.elapsedRealtime());

        NV21Buffer buffer = new NV21Buffer(data, w, h, null);
        VideoFrame frame = new VideoFrame(buffer, 0 /* rotation */, captureTimeNS);
        capturerObserver.onFrameCaptured(frame);
        // Drops this method's reference once the observer has the frame; an observer that keeps
        // the frame has to retain it itself.
        frame.release();
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context context, CapturerObserver capturerObserver) {
        this.capturerObserver = capturerObserver;
    }

    @Override
    public void startCapture(int width, int height, int framerate) {

    }

    @Override
    public void stopCapture() throws InterruptedException {

    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {

    }

    @Override
    public void dispose() {
        timer.cancel();
    }

    @Override
    public boolean isScreencast() {
        return true;
    }

    private CapturerObserver capturerObserver;
    private final Timer timer = new Timer();

}

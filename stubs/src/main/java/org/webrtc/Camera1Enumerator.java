/* Stand-in for the WebRTC Android engine (org.webrtc, a native media engine that cannot run here): only the members the app calls. */
package org.webrtc;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the cameras the platform reports (android.hardware.Camera); the capturers it makes stand in for
 * the camera device and deliver no frames.
 */
public class Camera1Enumerator implements CameraEnumerator {
    private final boolean captureToTexture;

    public Camera1Enumerator(boolean captureToTexture) {
        this.captureToTexture = captureToTexture;
    }

    @Override
    public String[] getDeviceNames() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            // WebRTC names end in ", Orientation" and an angle; these end at the facing, which
            // isFrontFacing and isBackFacing match instead of querying the camera.
            names.add(facing(i) == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? "Camera " + i + ", Facing front" : "Camera " + i + ", Facing back");
        }
        return names.toArray(new String[0]);
    }

    private static int facing(int index) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(index, info);
        return info.facing;
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return deviceName.endsWith("Facing front");
    }

    @Override
    public boolean isBackFacing(String deviceName) {
        return deviceName.endsWith("Facing back");
    }

    @Override
    public List<CameraEnumerationAndroid.CaptureFormat> getSupportedFormats(String deviceName) {
        List<CameraEnumerationAndroid.CaptureFormat> formats = new ArrayList<>();
        // Same fixed formats for any device name, where WebRTC reads what the camera reports.
        formats.add(new CameraEnumerationAndroid.CaptureFormat(640, 480, 15000, 30000));
        formats.add(new CameraEnumerationAndroid.CaptureFormat(1280, 720, 15000, 30000));
        return formats;
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new DeviceCapturer(this, deviceName, eventsHandler);
    }

    /** The camera device: it opens and closes as asked and switches between the listed cameras. */
    static final class DeviceCapturer implements CameraVideoCapturer {
        private final CameraEnumerator enumerator;
        private String deviceName;
        private final CameraEventsHandler events;
        private CapturerObserver observer;

        DeviceCapturer(CameraEnumerator enumerator, String deviceName, CameraEventsHandler events) {
            this.enumerator = enumerator;
            this.deviceName = deviceName;
            this.events = events;
        }

        @Override
        public void initialize(SurfaceTextureHelper helper, android.content.Context context, CapturerObserver observer) {
            this.observer = observer;
        }

        @Override
        public void startCapture(int width, int height, int framerate) {
            events.onCameraOpening(deviceName);
            observer.onCapturerStarted(true);
        }

        @Override
        public void stopCapture() {
            observer.onCapturerStopped();
            events.onCameraClosed();
        }

        @Override
        public void changeCaptureFormat(int width, int height, int framerate) {
        }

        @Override
        public void dispose() {
        }

        @Override
        public boolean isScreencast() {
            return false;
        }

        @Override
        public void switchCamera(CameraSwitchHandler handler) {
            // Takes the first other listed name, so of three cameras "Camera 1" switches to
            // "Camera 0", where WebRTC steps to the next index, "Camera 2".
            for (String name : enumerator.getDeviceNames()) {
                if (!name.equals(deviceName)) {
                    deviceName = name;
                    if (handler != null) {
                        handler.onCameraSwitchDone(enumerator.isFrontFacing(name));
                    }
                    return;
                }
            }
            if (handler != null) {
                handler.onCameraSwitchError("No camera to switch to.");
            }
        }
    }
}

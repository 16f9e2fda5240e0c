/*
 * Player operations the capture plugin relies on: registering a capture listener and requesting a
 * sized capture.
 */
package capture;

import com.tencent.qqlive.tvkplayer.api.ITVKMediaPlayer;

public interface ImageCapture {
    void setOnCaptureImageListener(ITVKMediaPlayer.OnCaptureImageListener listener);

    int captureImageInTime(int width, int height) throws IllegalStateException, IllegalArgumentException, IllegalAccessException;
}

/*
 * Bridges frame-capture requests to the attached player and reports each outcome as a success or
 * failure event. captureImage stores the caller's request id, then asks the player to capture. The
 * result comes back either as a thrown exception or through the listener callbacks, and each path
 * takes the stored id and resets it to -1. Only one id is held, so a second request before a
 * result overwrites the first. onAttach registers the listener that callbacks need, and onDetach
 * removes it and clears the id.
 */
package capture;

import android.graphics.Bitmap;

import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnCaptureImageFailedEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnCaptureImageSucceedEvent;
import com.tencent.qqlive.tvkplayer.api.ITVKMediaPlayer;

import java.util.concurrent.atomic.AtomicInteger;

import handler.PluginBase;

public class CaptureImagePlugin extends PluginBase<ImageCapture> implements ITVKMediaPlayer.OnCaptureImageListener {

    /**
     * Created on the first capture; while it is null, _takePendingId returns -1 as if no request
     * were pending.
     */
    private AtomicInteger _pendingRequestId;

    // Returns the pending request id and resets it to -1.
    private int _takePendingId() {
        return _pendingRequestId != null ? _pendingRequestId.getAndSet(-1) : -1;
    }

    public void captureImage(int requestId, int newWidth, int newHeight) {
        try {
            if (_pendingRequestId == null) {
                _pendingRequestId = new AtomicInteger();
            }
            // The id is stored before the player call so an exception thrown by that call can
            // still report this request.
            _pendingRequestId.lazySet(requestId);
            player.captureImageInTime(newWidth, newHeight);
        } catch (IllegalStateException e) {
            sendEvent(new OnCaptureImageFailedEvent(_takePendingId(), -101));
        } catch (IllegalArgumentException e) {
            sendEvent(new OnCaptureImageFailedEvent(_takePendingId(), -102));
        } catch (IllegalAccessException e) {
            sendEvent(new OnCaptureImageFailedEvent(_takePendingId(), -103));
        }
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        player.setOnCaptureImageListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        player.setOnCaptureImageListener(null);
        if (_pendingRequestId != null) {
            _pendingRequestId.lazySet(-1);
        }
    }

    @Override
    public void onCaptureImageFailed(ITVKMediaPlayer mediaPlayer, int id, int errorCode) {
        sendEvent(new OnCaptureImageFailedEvent(_takePendingId(), errorCode));
    }

    @Override
    public void onCaptureImageSucceed(ITVKMediaPlayer mediaPlayer, int id, int width, int height, Bitmap bitmap) {
        sendEvent(new OnCaptureImageSucceedEvent(_takePendingId(), width, height, bitmap));
    }
}

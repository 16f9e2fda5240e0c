/*
 * Declares the playback operations a feature handler can drive back into the player. These are
 * opening a video with default start and end positions in milliseconds, seeking, stopping,
 * toggling or starting playback, and forwarding real-time info or errors.
 */
package playback;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTVideoInfo;

/**
 * 功能处理器可以反过来驱动的播放操作（见 PlayerCallbackAdapter）。
 */
public interface PlayerControl {
    void open(VMTVideoInfo videoInfo, long defStartPositionMs, long defEndPositionMs);

    void seekTo(int position);

    void stop();

    void togglePlayback(boolean isManualAction);

    void startPlayback(boolean autoPlay, boolean startVideo);

    void onRealTimeInfoChange(int what, Object object);

    void reportError(int errorCode, int errorType, int errorSubCode, String vt, Object errRpt);
}

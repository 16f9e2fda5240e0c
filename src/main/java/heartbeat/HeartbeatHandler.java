/*
 * Keeps a self-reposting runnable on the main-thread handler, started and stopped by the two
 * public methods, and stops it when the handler is cleared.
 */
package heartbeat;

import com.tencent.qqlive.modules.vb.playerplugin.impl.MediaPlayerWrapper;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.heartbeat.OnHeartbeatEvent;

import handler.PluginBase;

/**
 * 心跳：开启后每秒发一次 OnHeartbeatEvent，供进度条等刷新。
 */
public class HeartbeatHandler extends PluginBase<MediaPlayerWrapper> {
    public static final long INTERVAL_MS = 1000;

    private boolean running;

    private final Runnable beat = new Runnable() {
        @Override
        public void run() {
            // Checked on every run so that a stop requested during sendEvent, before the repost
            // below, ends the chain on the next tick.
            if (running) {
                sendEvent(new OnHeartbeatEvent());
                handler.postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public void startHeartbeat() {
        // Without this guard a second start would queue a second chain and double the rate.
        if (!running) {
            running = true;
            handler.post(beat);
        }
    }

    public void stopHeartbeat() {
        running = false;
        handler.removeCallbacks(beat);
    }

    @Override
    protected void clearPlayback() {
        stopHeartbeat();
    }
}

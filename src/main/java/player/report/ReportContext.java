/*
 * Holds per-playback reporting state: a session id unique within the process, a sequence counter
 * the caller advances with nextSequence, the listener that receives reports, and a weakly held
 * player. All session ids come from one static counter shared by every instance.
 */
package player.report;

import com.tencent.qqlive.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.tvkplayer.api.ITVKReportEventListener;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

public class ReportContext {

    /**
     * Starts at 1000 and is incremented before use, so the first context created gets session id
     * 1001 and the next gets 1002.
     */
    private static final AtomicInteger idGenerator = new AtomicInteger(1000);
    private final int sessionId;
    private int sequence;
    /**
     * 上报器
     */
    private ITVKReportEventListener reportListener;

    /**
     * 播放器实例弱引用
     */
    private WeakReference<ITVKMediaPlayer> playerRef;

    public ReportContext() {
        sessionId = idGenerator.incrementAndGet();
        sequence = 10000;
    }

    public int getSessionId() {
        return sessionId;
    }

    /**
     * 获取播放器实例
     */
    public ITVKMediaPlayer getPlayer() {
        // Returns null before setPlayer has been called, and also once the player has been garbage
        // collected.
        return playerRef == null ? null : playerRef.get();
    }

    /**
     * 返回上报器
     */
    public ITVKReportEventListener getReportListener() {
        return reportListener;
    }

    public int getSequence() {
        return sequence;
    }

    /**
     * 序列号自增
     */
    public void nextSequence() {
        sequence++;
    }

    /**
     * 设置播放器实例
     */
    public void setPlayer(ITVKMediaPlayer player) {
        this.playerRef = new WeakReference<>(player);
    }

    /**
     * 设置上报器
     */
    public void setReportListener(ITVKReportEventListener reportListener) {
        this.reportListener = reportListener;
    }
}

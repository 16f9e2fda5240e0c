/*
 * Strategy for computing the actual intro and outro trim points and deciding whether playback may
 * start once prepared.
 */
package player;

public interface SkipPolicy {

    /**
     * 计算当前实际片头裁剪的位置
     */
    long getFinalSkipStartMs(long skipStart, long endPos);

    /**
     * 计算当前实际片尾裁剪的位置
     */
    long getFinalSkipEndMs(long skipEnd, long currentDuration);

    /**
     * player onReady后可否直接播放
     */
    boolean canPlayWhenPrepared();
}

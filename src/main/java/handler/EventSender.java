/*
 * Only signatures are fixed here; PluginBase calls methods of the same names (sendEvent,
 * notifyPlayerState, info, error) on VMTPlayerPlugin directly. Both skip getters work in
 * milliseconds, the first taking the video duration and a start time.
 */
package handler;

import android.view.View;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerState;
import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerStateEvent;

/**
 * 播放器插件（VMTPlayerPlugin）提供给功能处理器的能力：发事件、通知状态、取跳过片头片尾的位置、打日志。
 */
public interface EventSender {
    void sendEvent(BasePlayerIntentEvent event);

    void sendEvent(BasePlayerStateEvent event);

    void notifyPlayerState(VMTPlayerState playerState);

    boolean canPlayWhenPrepared();

    long getFinalSkipStartMs(long videoDuration, long startTime);

    long getFinalSkipEndMs(long startMs, long endMs);

    View getRootView();

    void info(String tag, String message);

    void error(String tag, String message, Throwable th);
}

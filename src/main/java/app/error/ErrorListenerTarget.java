package app.error;

import com.tencent.qqlive.tvkplayer.api.ITVKMediaPlayer;

/**
 * 错误监听目标接口。
 */
public interface ErrorListenerTarget {

    /**
     * 设置错误监听器。
     *
     * @param onErrorListener 播放器错误监听器
     */
    void setOnErrorListener(ITVKMediaPlayer.OnErrorListener onErrorListener);
}

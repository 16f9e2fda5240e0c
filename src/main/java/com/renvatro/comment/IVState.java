/*
 * String names for the player states that the javadoc of IVViewActionListener.onIVStateChanged
 * lists, from idle through ready, playing, paused, buffering, error and ended.
 */
package com.renvatro.comment;

public interface IVState {
    /**
     * 空闲状态
     */
    String STATE_IDLE = "idle";
    /**
     * 播放中
     */
    String STATE_PLAYING = "playing";
    /**
     * 暂停状态
     */
    String STATE_PAUSED = "paused";
    /**
     * 预备状态
     */
    String STATE_READIED = "readied";
    /**
     * 缓冲视频
     */
    String STATE_BUFFERING = "buffering";
    /**
     * 播放错误
     */
    String STATE_ERROR = "error";
    /**
     * 视频结束状态
     */
    String STATE_ENDED = "ended";

}

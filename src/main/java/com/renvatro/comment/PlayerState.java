/*
 * Player event names in "on"-prefixed form, parallel to the plain state names in IVState; for
 * example, "onplay" corresponds to "playing".
 */
package com.renvatro.comment;

public interface PlayerState {
    /**
     * 播放开始
     */
    String STATE_VIDEO_ONPLAY = "onplay";
    /**
     * 暂停播放
     */
    String STATE_VIDEO_ONPAUSE = "onpause";
    /**
     * 播放缓冲
     */
    String STATE_VIDEO_BUFFER = "onbuffer";
    /**
     * 播放缓冲结束
     */
    String STATE_VIDEO_BUFFER_END = "onbufferend";
    /**
     * 播放错误
     */
    String STATE_VIDEO_ONERROR = "onerror";
    /**
     * 播放完成
     */
    String STATE_VIDEO_ENDED = "onended";
    /**
     * 播放状态变更为预备
     */
    String STATE_VIDEO_READY = "onready";
    /**
     * Counterpart of IVState.STATE_IDLE and IVViewCustomPlayerCtrlImpl.onIdle.
     */
    String STATE_VIDEO_IDLE = "onidle";
}

/*
 * Carries a failed screenshot task's id and error code as a player state event. The three
 * constants below are the codes defined here. The constructor stores whatever values it receives
 * without checking them.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerStateEvent;

/**
 * 截图失败事件
 */
public class OnCaptureImageFailedEvent extends BasePlayerStateEvent {

    /**
     * 当前视频未加载
     */
    public static final int ERROR_CODE_VIDEO_UNLOADED = -101;
    /**
     * 可能为入参不正确
     */
    public static final int ERROR_CODE_ILLEGAL_ARGUMENT = -102;
    /**
     * 正在截图中
     */
    public static final int ERROR_CODE_CAPTURING = -103;
    /**
     * 截图任务
     */
    public final int id;
    /**
     * 错误码
     */
    public final int errCode;

    public OnCaptureImageFailedEvent(int id, int errCode) {
        this.id = id;
        this.errCode = errCode;
    }
}

package com.renvatro.ivplayer;

import com.renvatro.comment.model.EventCallback;

/**
 * IVPlayer 的回调
 */
public interface IVPlayerListener {

    /**
     * 播放状态变化，取值见 {@link com.renvatro.comment.IVState}
     */
    void onStateChanged(String state);

    /**
     * 点击互动视频画面
     */
    void onViewClick(String info);

    /**
     * 自定义组件的通知
     */
    void onCustomNotify(String message);

    /**
     * 出错，取值见 {@link com.renvatro.comment.IVError}
     */
    void onError(String errorType);

    /**
     * 互动事件的埋点回调
     */
    void onEventCallback(EventCallback eventCallback);
}

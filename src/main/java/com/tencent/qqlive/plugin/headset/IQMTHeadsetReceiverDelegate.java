package com.tencent.qqlive.plugin.headset;

/**
 * 耳机插件向收发站查询的页面状态和策略。
 */
public interface IQMTHeadsetReceiverDelegate {

    /**
     * 播放器所在页面是否在前台。
     */
    boolean isPageFront();

    /**
     * 耳机插拔时是否要暂停、恢复播放。
     */
    boolean isNeedHandlePlayByHeadsetStatus();
}

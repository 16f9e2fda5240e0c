package com.tencent.qqlive.plugin.playerarbiterplugin.event;

/**
 * 页面被压后，仲裁插件即将暂停播放。
 */
public class OnRequestPauseDueToPagePause extends BaseStateEvent {
}

package com.tencent.qqlive.plugin.playerarbiterplugin.event;

/**
 * 播放仲裁信息（用户触发、页面停止、压后前是否在播放）发生了变化。
 */
public class OnPlayerArbiterStateChangedEvent extends BaseStateEvent {
}

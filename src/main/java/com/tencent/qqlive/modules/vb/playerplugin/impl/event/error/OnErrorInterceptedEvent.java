package com.tencent.qqlive.modules.vb.playerplugin.impl.event.error;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerStateEvent;

/**
 * 播放错误被暂缓上报
 */
public class OnErrorInterceptedEvent extends BasePlayerStateEvent {
}

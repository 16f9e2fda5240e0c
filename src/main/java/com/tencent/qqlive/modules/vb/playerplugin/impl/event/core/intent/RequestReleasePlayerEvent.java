package com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;

/**
 * 请求释放播放器
 */
public class RequestReleasePlayerEvent extends BasePlayerIntentEvent {
}

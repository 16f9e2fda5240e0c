package com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;

/**
 * 请求解除播放器与视频画面的绑定
 */
public class RequestCleanPlayerVideoViewEvent extends BasePlayerIntentEvent {
}

package com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;

/**
 * 请求在当前位置重新打开视频
 */
public class RequestReopenPlayerEvent extends BasePlayerIntentEvent {
}

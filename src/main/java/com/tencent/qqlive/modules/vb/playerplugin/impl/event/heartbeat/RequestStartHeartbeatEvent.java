package com.tencent.qqlive.modules.vb.playerplugin.impl.event.heartbeat;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;

/**
 * 请求开始心跳
 */
public class RequestStartHeartbeatEvent extends BasePlayerIntentEvent {
}

package com.tencent.qqlive.modules.vb.playerplugin.impl.event.heartbeat;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;

/**
 * 请求停止心跳
 */
public class RequestStopHeartbeatEvent extends BasePlayerIntentEvent {
}

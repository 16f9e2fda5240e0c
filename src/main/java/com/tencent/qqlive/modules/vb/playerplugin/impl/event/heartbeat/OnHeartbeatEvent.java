package com.tencent.qqlive.modules.vb.playerplugin.impl.event.heartbeat;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerStateEvent;

/**
 * 心跳（开启后每秒一次）
 */
public class OnHeartbeatEvent extends BasePlayerStateEvent {
}

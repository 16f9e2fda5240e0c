package com.tencent.qqlive.modules.vb.playerplugin.impl.event.extra.intent;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;

/**
 * 请求把最新的用户信息交给播放器
 */
public class RequestUpdateUserInfoEvent extends BasePlayerIntentEvent {
}

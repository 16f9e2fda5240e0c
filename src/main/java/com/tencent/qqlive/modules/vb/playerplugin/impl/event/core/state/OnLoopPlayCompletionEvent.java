package com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerStateEvent;

/**
 * 循环播放完成一轮
 */
public class OnLoopPlayCompletionEvent extends BasePlayerStateEvent {
}

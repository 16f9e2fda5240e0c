package com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerStateEvent;

/**
 * 首帧已显示
 */
public class OnFirstFrameReadyEvent extends BasePlayerStateEvent {
}

package com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerStateEvent;

/**
 * 播放器已释放
 */
public class OnReleasePlayerEvent extends BasePlayerStateEvent {
}

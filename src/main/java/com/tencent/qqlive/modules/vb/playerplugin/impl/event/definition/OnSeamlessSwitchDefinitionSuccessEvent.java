package com.tencent.qqlive.modules.vb.playerplugin.impl.event.definition;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerStateEvent;

/**
 * 清晰度切换完成
 */
public class OnSeamlessSwitchDefinitionSuccessEvent extends BasePlayerStateEvent {
}

package com.tencent.qqlive.modules.vb.playerplugin.impl.event.definition;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerStateEvent;

/**
 * 清晰度切换失败
 */
public class OnSeamlessSwitchDefinitionFailEvent extends BasePlayerStateEvent {
}

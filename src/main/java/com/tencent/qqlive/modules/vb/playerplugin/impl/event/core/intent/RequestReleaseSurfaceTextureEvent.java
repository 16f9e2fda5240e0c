package com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;

/**
 * 请求释放保存的 SurfaceTexture
 */
public class RequestReleaseSurfaceTextureEvent extends BasePlayerIntentEvent {
}

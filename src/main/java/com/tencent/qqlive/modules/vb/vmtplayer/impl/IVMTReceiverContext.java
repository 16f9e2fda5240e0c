package com.tencent.qqlive.modules.vb.vmtplayer.impl;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.interceptor.IVMTIntentInterceptorManager;

/**
 * 插件收发站（Receiver）可用的上下文：播放器上下文加上读取、观察其它插件信息和注册拦截器的能力。
 */
public interface IVMTReceiverContext extends IVMTPlayerContext, IVMTGetPluginInfo, IVMTIntentInterceptorManager {
}

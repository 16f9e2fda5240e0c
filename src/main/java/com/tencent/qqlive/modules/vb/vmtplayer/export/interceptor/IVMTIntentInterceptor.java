package com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;

/**
 * 意图事件拦截器，拦截的事件类型由 process 的参数类型决定。
 */
public interface IVMTIntentInterceptor<T extends IVMTIntentEvent> {
    /**
     * 处理事件，处理完后必须调用 callback 的 onContinue 或 onInterrupt。
     */
    void process(T intent, IVMTIntentInterceptorCallback callback);
}

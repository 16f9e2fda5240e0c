package com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor;

/**
 * 拦截器的处理结果回调。
 */
public interface IVMTIntentInterceptorCallback {
    /**
     * 继续执行下一个拦截器，或在链尾执行事件本身。
     */
    void onContinue();

    /**
     * 终止事件。
     */
    void onInterrupt(Throwable throwable);
}

/*
 * Supplies, for each intent event class, the list of plugin classes whose interceptors handle that
 * event.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

import java.util.List;

/**
 * 拦截器优先级配置：某个意图事件由哪些插件的拦截器、按什么顺序处理。
 */
public interface IVMTInterceptorPriorityConfigFactory {
    /**
     * The order of the returned list gives the order in which those plugins' interceptors run.
     */
    List<Class<? extends VMTBasePlugin>> getPriorityConfigOfIntentEvent(Class<? extends IVMTIntentEvent> eventClass);
}

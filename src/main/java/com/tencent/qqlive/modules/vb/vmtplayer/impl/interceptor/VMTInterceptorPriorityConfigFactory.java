/*
 * Holds, for each intent-event class, the plugin classes whose interceptors may run on it, in
 * order of priority with the highest first. IntentInterceptorManager reads this to order and
 * filter its chains.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.interceptor;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTInterceptorPriorityConfigFactory;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Intent的拦截器优先级配置工厂类。
 *
 * 用来配置缓存某个事件拦截器优先级相关的数据。
 */
public class VMTInterceptorPriorityConfigFactory implements IVMTInterceptorPriorityConfigFactory {

    /**
     * 用于缓存配置信息。
     * Key：IVMTIntentEvent的实现类
     * Value：当前Key所处理的拦截器的优先级顺序，先定义优先级高的拦截器。
     */
    protected final HashMap<Class<? extends IVMTIntentEvent>, List<Class<? extends VMTBasePlugin>>> mEventInterceptorConfigMapper = new HashMap<>();

    @Override
    public List<Class<? extends VMTBasePlugin>> getPriorityConfigOfIntentEvent(Class<? extends IVMTIntentEvent> eventClass) {
        // Exact class lookup; an unconfigured event gives null, which the manager treats as having
        // no chain.
        return mEventInterceptorConfigMapper.get(eventClass);
    }

    @SafeVarargs
    public final void makeConfig(Class<? extends IVMTIntentEvent> eventClass, Class<? extends VMTBasePlugin>... priorityOfPlugins) {
        // Arrays.asList only wraps the array; the overload below copies it.
        makeConfig(eventClass, Arrays.asList(priorityOfPlugins));
    }

    public void makeConfig(Class<? extends IVMTIntentEvent> eventClass, Collection<Class<? extends VMTBasePlugin>> priorityOfPlugins) {
        // Stored as a copy, so later changes to the caller's collection leave the configuration
        // alone; a second call for the same event replaces the earlier order.
        mEventInterceptorConfigMapper.put(eventClass, new ArrayList<>(priorityOfPlugins));
    }
}

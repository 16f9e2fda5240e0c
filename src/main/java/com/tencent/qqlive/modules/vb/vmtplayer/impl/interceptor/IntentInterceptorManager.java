/*
 * Registers intent interceptors per event class and per owning plugin class, and runs them as a
 * chain before an event goes on. The event type is found by reflection on the interceptor's
 * process method. Chain order comes from the host's priority configuration, not from the order of
 * registration, and plugins missing from that configuration are left out. intercept starts the
 * chain at once or posts it to the main thread. Each interceptor either continues through a
 * callback that posts the next step to the main thread, or stops the chain with onInterrupt.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.interceptor;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTIntentInterceptor;
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTIntentInterceptorCallback;
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTInterceptorPriorityConfigFactory;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.VMTPlayerInitConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.VMTPlayerCore;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.thread.VMTThreadSchedulers;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerTraceUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntentInterceptorManager implements IVMTIntentInterceptorManager {

    /**
     * 使用树结构存储当前所有的可用的拦截器。
     *
     * 拦截器执行顺序与缓存顺序无关，由优先级配置决定。
     *
     * 第一层的Key(Class&lt;IVMTIntentEvent&gt;)：用于拦截的VMTIntent唯一标识。
     * 第二层的Key(Class&lt;VMTBasePlugin&gt;)：定义拦截器的插件key，用来标定插件的优先级和仅处理插件自身的拦截。
     * 第二层的Value(VMTIntentInterceptor)：拦截器实现。
     *
     * 因此会存在着一案例：已注册(或已删除)的插件没有该事件的拦截器，拦截链表为空，结果执行该事件本身。
     */
    private final Map<Class<?>, Map<Class<?>, IVMTIntentInterceptor>> interceptorsByEvent = new HashMap<>();
    /**
     * Supplies the retain-player flag, the priority factory and the logging context.
     */
    private final VMTPlayerCore host;

    public IntentInterceptorManager(VMTPlayerCore host) {
        this.host = host;
    }

    @Override
    public <T extends IVMTIntentEvent> void addInterceptor(VMTBasePlugin plugin, IVMTIntentInterceptor<T> interceptor) {
        new StringBuilder().append("VMTInterceptorManager.addInterceptor: plugin=").append(plugin.getClass().getSimpleName()).append(" interceptor=").append(interceptor);

        // An interceptor whose event type cannot be resolved is logged and not registered.
        Class<?> eventClass = resolveEventType(interceptor);
        if (null == eventClass) {
            VMTPlayerLogger.e("VMTInterceptorManager", "The interceptor definition error: " + interceptor, null, host);
            return;
        }

        synchronized (this) {
            Map<Class<?>, IVMTIntentInterceptor> pluginMap = interceptorsByEvent.get(eventClass);
            if (null == pluginMap) {
                pluginMap = new HashMap<>();
                interceptorsByEvent.put(eventClass, pluginMap);
            }
            // Keyed by plugin class, so a plugin class holds at most one interceptor per event; a
            // later add from the same class replaces the earlier one.
            pluginMap.put(plugin.getClass(), interceptor);
        }
    }

    @Override
    public void removeInterceptor(IVMTIntentInterceptor interceptor) {
        if (null == interceptor) {
            return;
        }
        Class<?> eventClass = resolveEventType(interceptor);
        // Failure to resolve the type throws in debug builds and is only logged otherwise.
        if (null == eventClass) {
            // 无法解析拦截器所拦截的事件类型
            if (VMTPlayerInitConfig.getIsDebug()) {
                throw new RuntimeException("cannot define interceptors using Lambda expressions: " + interceptor);
            }
            VMTPlayerLogger.e("VMTInterceptorManager", "cannot define interceptors using Lambda expressions: " + interceptor);
            return;
        }

        new StringBuilder().append("VMTInterceptorManager.removeInterceptor: interceptor=").append(interceptor);
        synchronized (this) {
            Map<Class<?>, IVMTIntentInterceptor> pluginMap = interceptorsByEvent.get(eventClass);
            if (null != pluginMap) {
                for (Map.Entry<Class<?>, IVMTIntentInterceptor> entry : pluginMap.entrySet()) {
                    // Matches by identity; the loop breaks right after removing, so iteration
                    // never continues over the changed map.
                    if (entry.getValue() == interceptor) {
                        pluginMap.remove(entry.getKey());
                        break;
                    }
                }
            }
        }
    }

    public synchronized void removePluginInterceptors(VMTBasePlugin plugin) {
        new StringBuilder().append("VMTInterceptorManager.removePluginInterceptors: plugin=").append(plugin);
        for (Map.Entry<Class<?>, Map<Class<?>, IVMTIntentInterceptor>> entry : interceptorsByEvent.entrySet()) {
            // Emptied inner maps stay in place; getInterceptorChain treats an empty map as having
            // no interceptors.
            entry.getValue().remove(plugin.getClass());
        }
    }

    public <T extends IVMTIntentEvent> void intercept(T vmtIntentEvent, IVMTIntentInterceptorCallback callback) {
        List<IVMTIntentInterceptor<?>> chain = getInterceptorChain(vmtIntentEvent.getClass());
        // Null comes from no interceptors, no factory or no configuration for this event; the
        // event then continues straight away.
        if (null == chain) {
            callback.onContinue();
        } else if (chain.size() > 0) {
            new StringBuilder().append("VMTInterceptorManager.doIntercept: event=").append(vmtIntentEvent);
            VMTPlayerTraceUtils.beginSection("intercept_intentEvent_", vmtIntentEvent.getClass().getSimpleName());

            // With a retained player the chain starts on the calling thread; otherwise it is
            // posted to the main thread, and the trace section covers only the posting.
            if (host.isRetainPlayer()) {
                runChainFrom(chain, 0, vmtIntentEvent, callback);
            } else {
                VMTThreadSchedulers.runInMainThreadASync(() -> {
                    startChain(chain, vmtIntentEvent, callback);
                });
            }
            VMTPlayerTraceUtils.endSection();
        } else {
            callback.onContinue();
        }
    }

    private void startChain(List<IVMTIntentInterceptor<?>> chain, IVMTIntentEvent vmtIntentEvent, IVMTIntentInterceptorCallback callback) {
        runChainFrom(chain, 0, vmtIntentEvent, callback);
    }

    private <T extends IVMTIntentEvent> void runChainFrom(final List<IVMTIntentInterceptor<?>> chain,
                                                          final int index,
                                                          final T vmtIntentEvent,
                                                          final IVMTIntentInterceptorCallback callback) {
        // Past the last interceptor the caller's onContinue runs; for a chain of two, index 2 ends
        // here.
        if (index >= chain.size()) {
            callback.onContinue();
            return;
        }

        IVMTIntentInterceptor interceptor = chain.get(index);
        final int nextIndex = index + 1;
        VMTPlayerTraceUtils.beginSection("run_interceptor_", interceptor.getClass().getName());
        interceptor.process(vmtIntentEvent, new IVMTIntentInterceptorCallback() {
            @Override
            public void onContinue() {
                VMTPlayerTraceUtils.endSection();
                // The next step is posted rather than called directly, so each later interceptor
                // runs in a fresh main-thread turn instead of deep in the previous one's stack. An
                // interceptor that calls neither method leaves the outer callback uncalled.
                VMTThreadSchedulers.runInMainThreadASync(() ->
                        runChainFrom(chain, nextIndex, vmtIntentEvent, callback));
            }

            @Override
            public void onInterrupt(Throwable throwable) {
                VMTPlayerTraceUtils.endSection();
                // A null throwable is replaced, so the outer callback always receives a non-null
                // cause.
                callback.onInterrupt(throwable == null ? new RuntimeException("No Message.") : throwable);
            }
        });
    }


    public synchronized void clearInterceptors() {
        interceptorsByEvent.clear();
    }

    protected List<IVMTIntentInterceptor<?>> getInterceptorChain(Class<? extends IVMTIntentEvent> eventClass) {
        Map<Class<?>, IVMTIntentInterceptor> interceptors;
        synchronized (this) {
            // Returns the live inner map, which buildChain reads again under the same lock.
            interceptors = interceptorsByEvent.get(eventClass);
            if (null == interceptors || interceptors.size() == 0) {
                return null;
            }
        }

        // The factory is read on every call, so configuration changes apply to the next intercept.
        IVMTInterceptorPriorityConfigFactory factory = host.getInterceptorPriorityFactory();
        if (null == factory) {
            return null;
        }
        List<Class<? extends VMTBasePlugin>> priorityConfig = factory.getPriorityConfigOfIntentEvent(eventClass);
        if (null == priorityConfig || priorityConfig.size() == 0) {
            return null;
        }

        return buildChain(interceptors, priorityConfig);
    }

    private List<IVMTIntentInterceptor<?>> buildChain(Map<Class<?>, IVMTIntentInterceptor> interceptors, List<Class<? extends VMTBasePlugin>> priorityConfig) {
        List<IVMTIntentInterceptor<?>> chain = new ArrayList<>(interceptors.size());
        synchronized (this) {
            // Order follows the priority list, not the map. With config [P2, P1] and interceptors
            // for P1 and P3, the chain is [P1]: P2 has none and P3 is not listed.
            for (Class<? extends VMTBasePlugin> p : priorityConfig) {
                IVMTIntentInterceptor interceptor = interceptors.get(p);
                if (null != interceptor) {
                    chain.add(interceptor);
                }
            }
        }
        return chain;
    }

    /**
     * 通过拦截器反射得出拦截的VMTIntentEventType
     */
    private Class<?> resolveEventType(IVMTIntentInterceptor interceptor) {
        Method[] methods = interceptor.getClass().getMethods();
        for (Method method : methods) {
            // getMethods includes public inherited methods. Bridge methods, which take the erased
            // parameter, are skipped, so the concrete event class of the first non-bridge process
            // method found is returned.
            if ("process".equals(method.getName()) && !method.isBridge()) {
                return method.getParameterTypes()[0];
            }
        }
        return null;
    }
}

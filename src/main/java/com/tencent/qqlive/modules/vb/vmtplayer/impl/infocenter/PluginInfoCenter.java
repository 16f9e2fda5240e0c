/*
 * Keeps one PluginObservable per plugin-info class, serves plugin info by exact class or by any
 * matching supertype, and records each owner's subscriptions so they can be cancelled together.
 * injectPluginInfo pushes an info object into the observables keyed by its class and by each
 * superclass below VMTBasePluginInfo. If none of those exist, it registers a new observable under
 * the concrete class. The observe methods create observables on demand, so a subscriber can attach
 * before any info is injected. Every observable created here shares one dispatcher, which queues
 * tasks per thread and runs them in order instead of nesting them.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.IVMTGetPluginInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.observable.Function;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 负责插件化数据中心的逻辑处理
 *
 */
public final class PluginInfoCenter implements IVMTGetPluginInfo {

    /**
     * Keys are the exact class passed to observe or used at creation, so an info of a subclass can
     * sit under a superclass key; getPluginInfo therefore may have to scan the values.
     */
    private final Map<Class<? extends VMTBasePluginInfo>, PluginObservable<? extends VMTBasePluginInfo>> observableMap = new HashMap<>();
    /**
     * Subscriptions per owner, newest first, so removeObservers can cancel everything an owner
     * subscribed in one call.
     */
    private final Map<Object, List<ObservePluginResult<?>>> observerResults = new HashMap<>();
    /**
     * Handed to every PluginObservable created here, so all their notification tasks go through
     * dispatchTask.
     */
    private final VMTObservableData.NotifyProxy dispatcher;
    /**
     * Each thread gets its own queue and draining flag, so dispatch needs no lock and one thread
     * never drains another's tasks.
     */
    private final ThreadLocal<DispatchState> dispatchStates;


    public PluginInfoCenter() {
        dispatcher = this::dispatchTask;
        dispatchStates = new ThreadLocal<DispatchState>() {
            @Override
            protected DispatchState initialValue() {
                return new DispatchState();
            }
        };
    }

    /**
     * 清除所有数据监听关系。
     */
    public synchronized void clearObservables() {
        // Only the observables are dropped; results recorded in observerResults stay until
        // removeObservers is called for their owner.
        observableMap.clear();
    }

    /**
     * 当数据监听源发生变化时调用。
     */
    public synchronized void invalidatePluginObservables(VMTBasePluginInfo pluginInfo) {
        if (pluginInfo == null) {
            return;
        }
        // 让数据重新获取
        notifyObservablesChanged(pluginInfo);
    }

    /**
     * 注入插件数据引用关系到可观察中。
     */
    public synchronized <T extends VMTBasePluginInfo> void injectPluginInfo(T pluginInfo) {
        if (pluginInfo == null) {
            return;
        }

        new StringBuilder().append("往数据中心注入PluginInfo = ").append(pluginInfo);

        // The walk runs from the concrete class up to, but not including, VMTBasePluginInfo. For B
        // extends A extends VMTBasePluginInfo, the info reaches observables keyed by B and by A
        // alike.
        boolean isFind = false;
        Class<?> clazz = pluginInfo.getClass();
        while (clazz != null && clazz != VMTBasePluginInfo.class) {
            @SuppressWarnings({"unchecked", "rawtypes"})
            PluginObservable<T> observable = (PluginObservable) getObservable((Class) clazz);
            if (observable != null) {
                isFind = true;
                new StringBuilder().append("查找到PluginObservable，给它注入PluginInfo对象, type=").append(clazz);
                observable.setInfo(pluginInfo);
            }
            clazz = clazz.getSuperclass();
        }
        // A new observable is registered only when no class in the chain had one, and it is keyed
        // by the concrete class.
        if (!isFind) {
            // 新插件没有订阅接口观察
            createObservable((Class<T>) pluginInfo.getClass(), pluginInfo);
        }
    }


    @Override
    public <T extends VMTBasePluginInfo, RT> RT getPluginData(Class<T> clazz, Function<T, RT> getter) {
        // A missing info gives null without calling the getter.
        T pluginInfo = getPluginInfo(clazz);
        return pluginInfo != null ? getter.apply(pluginInfo) : null;
    }

    @Override
    public synchronized <T> T getPluginInfo(Class<T> clazz) {
        // Any exception thrown inside the lookup is swallowed and the method returns null.
        try {
            // Exact key first; if that observable exists but holds null, null is returned without
            // scanning the others.
            PluginObservable<?> observable = observableMap.get(clazz);
            if (observable != null) {
                return (T) observable.getInfo();
            }

            //直接取出来的clazz可能为子类，遍历所有Observable,找到能够匹配的.
            for (PluginObservable<? extends VMTBasePluginInfo> value : observableMap.values()) {
                // Returns the first compatible info in HashMap iteration order, so with several
                // compatible entries the choice is not fixed.
                VMTBasePluginInfo info = value.getInfo();
                if (clazz.isInstance(info)) {
                    return (T) info;
                }
            }
        } catch (Exception e) {
            // go on
        }
        return null;
    }

    @Override
    public <T extends VMTBasePluginInfo> PluginObservableWrapper<T> observable(Object owner, Class<T> clazz) {
        PluginObservable<T> observable = getOrCreateObservable(clazz);
        // The wrapper receives addObserverResult so that what it subscribes is recorded under the
        // owner.
        return new PluginObservableWrapper<>(owner, observable, this::addObserverResult);
    }

    @Override
    public <T extends VMTBasePluginInfo, R extends AbsObservableData<D>, D> ObservePluginResult<T> observe(Object owner, Class<T> eventType, boolean isClearMode, Function<T, R> getter, OnDataChangedObserver<D> listener) {
        PluginObservable<T> pluginObservable = getOrCreateObservable(eventType);
        ObservePluginResult<T> result = pluginObservable.observe(owner, isClearMode, getter, listener);
        // Null means nothing was subscribed; the shared NONE result is returned and not recorded.
        if (result != null) {
            addObserverResult(owner, result);
            return result;

        }
        return ObservePluginResult.NONE;
    }

    @Override
    public synchronized void removeObservers(Object owner) {
        cancelObservers(owner);
    }

    private synchronized <T extends VMTBasePluginInfo> void addObserverResult(Object owner, ObservePluginResult<T> result) {
        // NONE is a shared sentinel and is never stored, so cancelling an owner never cancels it.
        if (result == ObservePluginResult.NONE) {
            return;
        }

        List<ObservePluginResult<?>> results = observerResults.get(owner);
        if (results == null) {
            results = new LinkedList<>();
            observerResults.put(owner, results);
        }
        // Inserting at the head makes cancelObservers cancel in reverse order of subscription.
        results.add(0, result);
    }

    private synchronized <T extends VMTBasePluginInfo> PluginObservable<T> getObservable(Class<T> clazz) {
        return (PluginObservable<T>) observableMap.get(clazz);
    }

    /**
     * 监听插件数据
     */
    @Override
    public <T extends VMTBasePluginInfo, R> ObservePluginResult<T> observe(Object owner, Class<T> clazz, Function<T, R> getter) {
        PluginObservable<T> pluginObservable = getOrCreateObservable(clazz);
        ObservePluginResult<T> result = pluginObservable.observeInfo(getter);
        addObserverResult(owner, result);
        return result;
    }

    private synchronized <T extends VMTBasePluginInfo> PluginObservable<T> createObservable(Class<T> key, T value) {
        // Without a value, it seeds the new observable from getPluginInfo, which can find a
        // subclass info held under another key. An observable for A then starts with an existing B
        // info.
        if (value == null) {
            value = getPluginInfo(key);
        }

        PluginObservable<T> observable = new PluginObservable<>(dispatcher);
        observableMap.put(key, observable);
        observable.setInfo(value);

        new StringBuilder().append("创建Observable完成，key=").append(key).append(", pluginInfo=").append(observable.info);

        return observable;
    }

    private synchronized <T extends VMTBasePluginInfo> PluginObservable<T> getOrCreateObservable(
        Class<T> clazz) {
        PluginObservable<T> observable = getObservable(clazz);
        if (observable == null) {
            return createObservable(clazz, null);
        }
        return observable;
    }

    /**
     * 清除该对象及其父类型对应的数据缓存信息，让它们在下一次使用时重新获取，而不是使用上一轮的值。
     */
    private void notifyObservablesChanged(VMTBasePluginInfo pluginInfo) {
        // Uses the same upward walk as injectPluginInfo, clearing the cached info of each matching
        // observable so it is fetched again.
        Class<?> clazz = pluginInfo.getClass();
        while (clazz != null && clazz != VMTBasePluginInfo.class) {
            @SuppressWarnings({"unchecked", "rawtypes"})
            PluginObservable observable = (PluginObservable) getObservable((Class) clazz);
            if (observable != null) {
                observable.clearInfo();
            }
            clazz = clazz.getSuperclass();
        }
    }

    private void cancelObservers(Object owner) {
        // Removing the list before cancelling makes a second call for the same owner do nothing.
        List<ObservePluginResult<?>> observeResults = observerResults.remove(owner);
        if (observeResults != null) {
            for (ObservePluginResult<?> observeResult : observeResults) {
                observeResult.cancelObserve();
            }
        }
    }

    private void dispatchTask(VMTObservableData.Task task) {
        DispatchState state = dispatchStates.get();
        List<VMTObservableData.Task> pending = state.pendingTasks;
        pending.add(task);
        // A dispatch raised while this thread is already draining is only queued. If task X
        // dispatches Y, Y runs after X returns instead of inside X.
        if (state.draining) {
            return;
        }

        state.draining = true;
        try {
            while (!pending.isEmpty()) {
                // Tasks run first in, first out.
                pending.remove(0).execute();
            }
        } finally {
            // The flag is reset even if a task throws; tasks still queued then run on this
            // thread's next dispatch.
            state.draining = false;
        }
    }

    static final class DispatchState {
        final List<VMTObservableData.Task> pendingTasks = new LinkedList<>();
        boolean draining;
    }
}

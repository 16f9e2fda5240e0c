/*
 * Holds the current info of one plugin and lets owners observe data objects inside it, through
 * ObserverBindings tied to an owner or through function observers that see the whole info.
 * Bindings outlive info changes: setInfo clears the old info, then rebinds every stored binding,
 * while dataOwners records which owners are attached to each data object so one owner cannot
 * attach twice. Public methods are synchronized on the instance.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.observable.Function;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.observable.Observer;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 插件信息的数据通知者
 */
public class PluginObservable<T extends VMTBasePluginInfo> {

    /**
     * Created by the first observe call; bindings are kept while no info is set and bound when one
     * arrives.
     */
    List<ObserverBinding<T, ?, ?>> observers;
    List<FunctionObserver<T, ?>> functionObservers;
    T info;

    // info 里的数据对象和哪些外部（例如页面组件）进行了绑定
    Map<Object, Set<Object>> dataOwners;

    VMTObservableData.NotifyProxy notifyProxy;

    PluginObservable(VMTObservableData.NotifyProxy notifyProxy) {
        this.notifyProxy = notifyProxy;
    }

    /**
     * Bindings whose owner already holds the same data object are logged and removed; those whose
     * owner was collected or whose function yields no data object are removed silently. Example: A
     * observes X twice while info is null and B once; on setInfo the first A binding and B bind,
     * and the second A binding is dropped.
     */
    private void dispatchPending() {
        for (Iterator<ObserverBinding<T, ?, ?>> bindingIterator = observers.iterator(); bindingIterator.hasNext(); ) {
            ObserverBinding<T, ?, ?> binding = bindingIterator.next();
            Object owner = binding.getOwner();
            Boolean bindResult = bindOwner(binding.function, owner);
            if (bindResult == Boolean.TRUE) {
                binding.onObserved(info);
                continue;
            } else if (bindResult == Boolean.FALSE && owner != null) {
                VMTPlayerLogger.e("PluginObservable", owner.getClass() + " 重复监听同一数据！不支持重复监听，请自行排查，避免逻辑异常！");
            }

            bindingIterator.remove();
        }
    }

    public synchronized void setInfo(T info) {
        // Clearing first empties dataOwners, so the rebinding below starts with no owners;
        // otherwise each binding would look like a duplicate, even when the same info is set
        // again.
        clearInfo();
        this.info = info;
        if (info == null) {
            return;
        }

        if (this.observers != null) {
            dispatchPending();
        }

        if (functionObservers != null) {
            for (FunctionObserver<T, ?> observer : functionObservers) {
                observer.onObserved(this.info);
            }
        }
    }

    public T getInfo() {
        return info;
    }

    /**
     * Strips all observers from each binding's data object but keeps the bindings, so the next
     * setInfo can rebind them.
     */
    public synchronized void clearInfo() {
        if (info == null) {
            return;
        }

        if (this.observers != null) {
            for (ObserverBinding<T, ?, ?> binding : observers) {
                Function<T, ?> function = binding.function;
                AbsObservableData<?> observableData = (AbsObservableData<?>) function.apply(info);
                if (observableData != null) {
                    observableData.removeAllObservers();
                }
            }
        }

        if (dataOwners != null) {
            dataOwners.clear();
        }

        info = null;
    }

    public synchronized <R extends AbsObservableData<D>, D> ObservePluginResult<T> observe(
            Object observerOwner,
            boolean isSticky,
            Function<T, R> function,
            OnDataChangedObserver<D> dataObserver) {
        if (this.observers == null) {
            this.observers = new LinkedList<>();
        }

        // A null owner, a null data object or an owner already bound to it makes this return null
        // without storing a binding; with no info, the binding is stored unchecked and
        // dispatchPending catches duplicates later.
        if (this.info != null) {
            Boolean bindResult = bindOwner(function, observerOwner);
            if (bindResult != Boolean.TRUE) {
                return null; // 数据已存在绑定对象或无法绑定，不再进行绑定
            }
        }

        ObserverBinding<T, R, D> binding = new ObserverBinding<>(observerOwner, function, dataObserver, isSticky);
        this.observers.add(binding);
        if (this.info != null) {
            binding.onObserved(this.info);
        }
        return new ObservePluginResult<>(this, binding);
    }

    /**
     * No owner and no duplicate check: each call adds another observer, run now if info is present
     * and again on every non-null setInfo.
     */
    public synchronized <R> ObservePluginResult<T> observeInfo(Function<T, R> function) {
        if (this.functionObservers == null) {
            functionObservers = new LinkedList<>();
        }
        FunctionObserver<T, R> observer = new FunctionObserver<>(function);
        functionObservers.add(observer);
        if (this.info != null) {
            observer.onObserved(this.info);
        }
        return new ObservePluginResult<>(this, observer);
    }

    public synchronized void removeObserver(Observer<T> observer) {
        if (observer == null) {
            return;
        }

        if (observer instanceof ObserverBinding) {
            this.observers.remove(observer);

            // Releasing the owner's claim lets that owner observe the same data object again.
            if (this.info != null) {
                unbindOwner((ObserverBinding<T, ?, ?>) observer);
            }

        } else if (observer instanceof FunctionObserver) {
            functionObservers.remove(observer);
        }
    }

    void unbindOwner(ObserverBinding<T, ?, ?> binding) {
        if (dataOwners == null) {
            return;
        }

        Object observableData = binding.function.apply(info);
        if (observableData == null) {
            return;
        }

        Set<Object> owners = dataOwners.get(observableData);
        if (owners == null) {
            return;
        }
        Object owner = binding.getOwner();
        if (owner != null) {
            owners.remove(owner);
        }
    }

    /**
     * @return true 绑定到新对象；false 已有绑定对象
     */
    <R extends AbsObservableData<?>> Boolean bindOwner(Function<T, R> function, Object owner) {
        // Returns null when nothing can be bound, true when the owner is newly recorded, false
        // when already recorded. Example: A on X gives true and {A}; A again gives false; B gives
        // true and {A, B}.
        if (owner == null) {
            return null;
        }

        R observableData = function.apply(info);
        if (observableData == null) {
            return null;
        }

        Set<Object> owners;
        if (dataOwners == null) {
            dataOwners = new HashMap<>();
            owners = null;
        } else {
            owners = dataOwners.get(observableData);
        }

        if (owners == null) {
            owners = new HashSet<>();
            dataOwners.put(observableData, owners);

            // The proxy is set only when a data object is first seen, not for each later owner.
            if (notifyProxy != null) {
                observableData.setNotifyProxy(notifyProxy);
            }

            owners.add(owner);
            return true;
        } else if (!owners.contains(owner)) {
            owners.add(owner);
            return true;
        }
        return false;
    }
}

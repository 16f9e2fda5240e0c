/*
 * Links one owner to one observable data object inside a plugin info: on a non-null info the
 * function picks that data object and a wrapping observer is attached to it, and on null it is
 * detached. The wrapper forwards changes only while the weakly held owner is still reachable and,
 * for an IVMTObserverOwner, only while canObserveDataChangedMessage returns true.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.observable.Function;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.observable.Observer;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver;

import java.lang.ref.WeakReference;

/**
 * 监听封装
 */
class ObserverBinding<T extends VMTBasePluginInfo, R extends AbsObservableData<D>, D>
        implements Observer<T> {
    final Function<T, R> function;
    private final OnDataChangedObserver<D> dataObserver;
    /**
     * Decided once at construction, so the owner's type fixes the filtering for the binding's
     * whole life.
     */
    private final boolean ownerIsObserver;

    private WeakReference<T> weakInfo;
    private final WeakReference<Object> weakOwner;

    ObserverBinding(Object owner,
                     Function<T, R> function,
                     OnDataChangedObserver<D> observer,
                     final boolean isSticky) {
        this.function = function;
        this.weakOwner = new WeakReference<>(owner);
        this.ownerIsObserver = owner instanceof IVMTObserverOwner;

        this.dataObserver = new OnDataChangedObserver<D>() {
            @Override
            public void onDataChanged(D oldValue, D newValue) {
                Object owner = weakOwner.get();
                // The owner was collected, so the change is dropped, though the wrapper stays
                // attached until unbound.
                if (owner == null) {
                    return;
                }

                if (!ownerIsObserver) {// 不是 IVMTObserverOwner，不做过滤
                    observer.onDataChanged(oldValue, newValue);
                } else if (((IVMTObserverOwner) owner).canObserveDataChangedMessage()) {
                    observer.onDataChanged(oldValue, newValue);
                }
            }

            @Override
            public boolean isSticky() {
                return isSticky;
            }
        };
    }

    private void bindInfo(T info) {
        // Detaching from the previous info first keeps the binding attached to at most one data
        // object.
        unbindInfo();
        weakInfo = new WeakReference<>(info);
        R observableData = function.apply(info);
        if (observableData != null) {
            observableData.addObserver(dataObserver);
        }
    }

    public Object getOwner() {
        return weakOwner.get();
    }

    @Override
    public void onObserved(T info) {
        if (info != null) {
            bindInfo(info);
        } else {
            unbindInfo();
        }
    }

    private void unbindInfo() {
        // Re-applies the function to the remembered info to reach the data object it was attached
        // to; if that info was collected nothing is removed and only the reference is cleared.
        T info = weakInfo == null ? null : weakInfo.get();
        if (info != null) {
            R observableData = function.apply(info);
            if (observableData != null) {
                observableData.removeObserver(dataObserver);
            }
        }
        weakInfo = null;
    }
}

/*
 * Handle returned by an observe call for stopping or resetting one registration; it holds the
 * observable and observer only weakly, so keeping it does not keep either alive.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.observable.Observer;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;

import java.lang.ref.WeakReference;

public class ObservePluginResult<T extends VMTBasePluginInfo> {
    /**
     * Shared placeholder whose references point to nothing, so its methods affect no observable.
     */
    public static final ObservePluginResult NONE = new ObservePluginResult(null, null);

    WeakReference<PluginObservable<T>> mWeakObservable;
    WeakReference<Observer<T>> mWeakObserver;

    public ObservePluginResult(PluginObservable<T> observable, Observer<T> observer) {
        mWeakObservable = new WeakReference<>(observable);
        mWeakObserver = new WeakReference(observer);
    }

    /**
     * Removes the observer, then feeds it null so an ObserverBinding detaches from its data
     * object; the references are cleared afterwards, so a repeat call does nothing.
     */
    public void cancelObserve(){
        if (mWeakObservable != null && mWeakObserver != null) {
            PluginObservable<T> observable = mWeakObservable.get();
            Observer<T> observer = mWeakObserver.get();

            if (observable != null) {
                observable.removeObserver(observer);
            }

            if (observer != null) {
                observer.onObserved(null);
            }
        }

        mWeakObservable = null;
        mWeakObserver = null;
    }

    /**
     * The observer stays registered; an ObserverBinding only drops its current data object until
     * the next setInfo rebinds it.
     */
    public void resetObserver() {
        if (mWeakObserver != null) {
            Observer<T> observer = mWeakObserver.get();
            if (observer != null) {
                observer.onObserved(null);
            }
        }
    }
}

/*
 * Fluent helper that fixes an owner and an observable so callers can chain observe calls; each
 * successful registration is reported to the listener with the owner, and the latest result is
 * kept for observeResult.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.observable.Function;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver;

public class PluginObservableWrapper<T extends VMTBasePluginInfo> {

    Object mOwner;
    PluginObservable<T> mObservable;


    ObserveResultListener<T> mListener;
    /**
     * Replaced after every observe call, so it reflects only the most recent registration.
     */
    ObservePluginResult<T> mResult = ObservePluginResult.NONE;

    public PluginObservableWrapper(Object owner, PluginObservable<T> observable,
                                   ObserveResultListener<T> listener) {
        mOwner = owner;
        mObservable = observable;
        mListener = listener;
    }

    /**
     * Sticky by default; observeNonsticky differs only in passing false.
     */
    public <R extends AbsObservableData<D>, D> PluginObservableWrapper<T> observe(
            Function<T, R> function, OnDataChangedObserver<D> observer) {
        return observe(function, observer, true);
    }

    public <R extends AbsObservableData<D>, D> PluginObservableWrapper<T> observeNonsticky(
            Function<T, R> function, OnDataChangedObserver<D> observer) {
        return observe(function, observer, false);
    }

    public ObservePluginResult<T> observeResult() {
        return mResult;
    }

    private <R extends AbsObservableData<D>, D> PluginObservableWrapper<T> observe(
            Function<T, R> function, OnDataChangedObserver<D> observer, boolean isSticky) {
        ObservePluginResult<T> result = mObservable.observe(mOwner, isSticky, function, observer);
        // A null result means the owner could not be bound, so the listener is skipped and NONE is
        // stored.
        if (result != null) {
            mListener.onResult(mOwner, result);
            mResult = result;
        } else {
            mResult = ObservePluginResult.NONE;
        }
        return this;
    }

    /**
     * observeInfo never returns null, so the listener is told on every call.
     */
    public <R> PluginObservableWrapper<T> observe(Function<T, R> function) {
        ObservePluginResult<T> result = mObservable.observeInfo(function);
        mListener.onResult(mOwner, result);
        mResult = result;
        return this;
    }

    public interface ObserveResultListener<T extends VMTBasePluginInfo> {
        void onResult(Object owner, ObservePluginResult<T> result);
    }
}

/*
 * Gives an observable that keeps no observers: get always returns the value passed to the
 * constructor, and registration, removal and notify-proxy calls are ignored, so no observer is
 * ever called back.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.nullsafety;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter.AbsObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;

/**
 * 用于分离时使用的ObservableData
 */
public class DetachedObservableData<T> extends AbsObservableData<T> {

    /**
     * May be null, as with the video size and HLS ad state, in which case get returns null.
     */
    private final T mDefaultValue;

    public DetachedObservableData(T defValue) {
        this.mDefaultValue = defValue;
    }

    @Override
    public T get() {
        return mDefaultValue;
    }

    @Override
    protected void addObserver(OnDataChangedObserver<T> observer) {

    }

    @Override
    protected void removeAllObservers() {

    }

    @Override
    protected void removeObserver(OnDataChangedObserver<T> observer) {

    }

    @Override
    protected void setNotifyProxy(VMTObservableData.NotifyProxy proxy) {

    }
}

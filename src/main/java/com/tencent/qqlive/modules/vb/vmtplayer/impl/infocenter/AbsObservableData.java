/*
 * Abstract value holder read through get, whose protected observer and notify-proxy hooks are
 * driven by same-package code such as PluginObservable and ObserverBinding.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;

public abstract class AbsObservableData<T> {
    protected abstract void removeObserver(OnDataChangedObserver<T> observer);
    protected abstract void removeAllObservers();
    protected abstract void addObserver(OnDataChangedObserver<T> observer);
    protected abstract void setNotifyProxy(VMTObservableData.NotifyProxy notifyProxy);

    public abstract T get();
}

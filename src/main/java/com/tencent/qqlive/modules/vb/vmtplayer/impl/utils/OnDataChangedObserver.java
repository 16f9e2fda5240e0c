package com.tencent.qqlive.modules.vb.vmtplayer.impl.utils;

public interface OnDataChangedObserver<T> {
    /**
     * callback of data changed
     * @param oldValue old data
     * @param newValue new data
     */
    void onDataChanged(T oldValue, T newValue);

    /**
     * should observer receive sticky data
     * @return if return true, then new observer can receive old value during register
     */
    default boolean isSticky() {
        // With true, a new observer gets (null, current value) on registration when the value is
        // non-null.
        return true;
    }
}

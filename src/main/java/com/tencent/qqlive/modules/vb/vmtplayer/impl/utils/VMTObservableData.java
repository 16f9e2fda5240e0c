/*
 * Holds one value and notifies registered OnDataChangedObserver callbacks whenever set replaces
 * it. A comparator decides whether a new value counts as a change; the default treats values equal
 * under Objects.equals as no change. Notifications are wrapped in Tasks and handed to a
 * NotifyProxy. The default proxy runs them inline, and setNotifyProxy can install a different one.
 * A sticky observer registered while the value is non-null receives that value as a change from
 * null.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.utils;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter.AbsObservableData;

import java.util.Comparator;
import java.util.Objects;

import app.capability.ObserverList;

public class VMTObservableData<T> extends AbsObservableData<T> {

    public interface Task {
        void execute();
    }

    /**
     * Notify Proxy to dispatch task
     */
    public interface NotifyProxy {
        /**
         * @param task task to dispatch
         */
        void dispatch(Task task);
    }

    /**
     * Always returns 1, so every set counts as a change and notifies, even when the value is the
     * same.
     */
    public static final Comparator COMPARATOR_NULL = (o1, o2) -> 1;
    /**
     * Used only as an equality test: it returns 0 for equal values and 1 otherwise, never a
     * negative number.
     */
    public static final Comparator COMPARATOR_EQUALS = (o1, o2) -> !Objects.equals(o1, o2) ? 1 : 0;

    /**
     * Runs each task immediately on the calling thread.
     */
    public static final NotifyProxy DEFAULT_NOTIFYPROXY = Task::execute;

    private T mData;
    /**
     * Created lazily on the first addObserver call; set skips dispatch while it is null.
     */
    private ObserverList<OnDataChangedObserver<T>> mListeners;
    private Comparator<T> mComparator = COMPARATOR_EQUALS;
    private NotifyProxy mNotifyProxy = DEFAULT_NOTIFYPROXY;

    public VMTObservableData() {

    }

    public VMTObservableData(T data) {
        mData = data;
    }

    public VMTObservableData(T data, Comparator<T> comparator) {
        mData = data;
        // A null comparator keeps the equality default.
        if (comparator != null) {
            mComparator = comparator;
        }
    }

    @Override
    protected final void setNotifyProxy(NotifyProxy proxy) {
        mNotifyProxy = proxy;
    }

    /**
     * add observer for data
     */
    @Override
    public void addObserver(final OnDataChangedObserver<T> observer) {
        if (observer == null) {
            return;
        }

        if (mListeners == null) {
            mListeners = new ObserverList<>();
        }

        mListeners.add(observer);
        // The task reads mData when it runs, not when it is created. With a deferring proxy and a
        // set in between, the observer therefore receives the newer value. Because the observer is
        // already in the list, it can then also receive that set's regular notification.
        if (mData != null && observer.isSticky()) {
            mNotifyProxy.dispatch(new Task() {
                @Override
                public void execute() {
                    observer.onDataChanged(null, mData);
                }
            });
        }
    }

    /**
     * get data
     * @return data
     */
    @Override
    public T get() {
        return mData;
    }

    /**
     * remove all observer
     */
    @Override
    public void removeAllObservers() {
        if(mListeners != null) {
            mListeners.clear();
        }
    }

    /**
     * remove observer
     */
    @Override
    public void removeObserver(final OnDataChangedObserver<T> observer) {
        if (mListeners == null) {
            return;
        }
        mListeners.remove(observer);
    }

    /**
     * set new data
     * @param data new data
     */
    public void set(final T data) {
        // With the default comparator, a current value "a" followed by set("a") yields 0, and the
        // method returns without storing or notifying anything.
        if (mComparator.compare(mData, data) == 0) {
            return;
        }
        // The old value is captured before the overwrite so that a deferred task still reports the
        // correct pair.
        final T oldValue = mData;
        mData = data;
        // With no observers the value is still stored; later sticky observers receive it through
        // addObserver.
        if (mListeners != null) {
            mNotifyProxy.dispatch(new Task() {
                @Override
                public void execute() {
                    mListeners.notifyObservers(observer -> {
                        observer.onDataChanged(oldValue, data);
                    });
                }
            });

        }
    }
}

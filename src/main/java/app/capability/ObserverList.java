/*
 * Keeps observers in a list guarded by the instance lock and hands each one to a Callback on
 * notify. The add/register and remove/unregister names are aliases.
 */
package app.capability;

import java.util.ArrayList;
import java.util.List;

/**
 * 观察者列表：通知时遍历的是当时的快照，因此回调里可以增删观察者。
 */
public class ObserverList<T> {
    private final List<T> mObservers = new ArrayList<>();

    public interface Callback<T> {
        void onNotify(T observer);
    }

    public interface Observer2<T> extends Callback<T> {
    }

    public synchronized void add(T observer) {
        // Null observers are ignored and equal observers (by equals) are stored once, so each is
        // notified at most once per pass.
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public synchronized void remove(T observer) {
        mObservers.remove(observer);
    }

    public void addObserver(T observer) {
        add(observer);
    }

    public void removeObserver(T observer) {
        remove(observer);
    }

    public void register(T observer) {
        add(observer);
    }

    public void unregister(T observer) {
        remove(observer);
    }

    public void startNotify(Callback<T> callback) {
        notifyObservers(callback);
    }

    public synchronized void clear() {
        mObservers.clear();
    }

    public synchronized int size() {
        return mObservers.size();
    }

    public void notifyObservers(Callback<T> callback) {
        List<T> snapshot;
        synchronized (this) {
            // The copy is taken under the lock, but the callbacks run outside it. An observer
            // removed during a pass still gets that pass's call, and a slow callback does not
            // block add or remove.
            snapshot = new ArrayList<>(mObservers);
        }
        for (T observer : snapshot) {
            callback.onNotify(observer);
        }
    }
}

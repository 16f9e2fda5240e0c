/*
 * Holds listeners for one event type in a weakly keyed set and runs an event task against each of
 * them. Adding, removing and notifying all lock on the set itself. The size is cached in a
 * volatile field so isEmpty can answer without taking that lock.
 */
package com.tencent.tab.sdk.core.impl;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

abstract class ListenerSet<EventListener> implements EventDispatcher<EventListener> {
    // Listeners are held weakly so registering does not keep them alive.
    private final Set<EventListener> listeners;
    /**
     * Updated only on add and remove, so after the garbage collector clears a listener the count
     * can stay higher until the next add or remove.
     */
    private volatile int listenerCount;

    @Override
    public void notifyListeners(@Nullable EventTask<EventListener> task) {
        if (task != null) {
            synchronized (listeners) {
                Iterator<EventListener> iterator = listeners.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    EventListener eventListener = iterator.next();
                    if (eventListener == null) {
                        iterator.remove();
                    } else {
                        try {
                            task.notifyListener(eventListener);
                        } catch (Throwable ignore) {

                        }
                    }
                }
            }
        }
    }

    void addListener(@Nullable EventListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            // Adding a listener that is already present leaves the set unchanged.
            listeners.add(listener);
            updateCount();
        }
    }

    void removeListener(@Nullable EventListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            listeners.remove(listener);
            updateCount();
        }
    }

    private void updateCount() {
        listenerCount = listeners.size();
    }

    public boolean isEmpty() {
        return listenerCount <= 0;
    }

    protected ListenerSet() {
        listeners = Collections.newSetFromMap(new WeakHashMap<EventListener, Boolean>());
    }
}

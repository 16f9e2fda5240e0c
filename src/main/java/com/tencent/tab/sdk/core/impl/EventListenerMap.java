/*
 * Maps each event key to its own listener set and creates the set lazily on the first addListener
 * for that key. Subclasses decide which keys are valid and how a set is created. Sets are never
 * removed from the map, so a key whose listeners were all removed still has an empty set, and
 * isEmptyFor reports it as empty. dispatch hands a task to every listener in one key's set.
 */
package com.tencent.tab.sdk.core.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 事件监听者集合
 */
abstract class EventListenerMap<EventKey, EventListener, EventNotifier extends ListenerSet<EventListener>>
        implements EventDispatcher<EventListener> {
    /**
     * ConcurrentHashMap rejects null keys, so isValidKey must return false for null before any get
     * or put reaches this map.
     */
    private final ConcurrentHashMap<EventKey, EventNotifier> notifierMap;

    protected EventListenerMap() {
        notifierMap = new ConcurrentHashMap<EventKey, EventNotifier>();
    }

    protected abstract EventNotifier createNotifier();

    /**
     * Returns true for an invalid key or a key with no set. Otherwise it reports whether that
     * key's set is empty.
     */
    public boolean isEmptyFor(@Nullable EventKey eventKey) {
        EventNotifier eventNotifier = getNotifier(eventKey);
        if (eventNotifier == null) {
            return true;
        }
        return eventNotifier.isEmpty();
    }

    protected abstract boolean isValidKey(@NonNull EventKey eventKey);

    /**
     * Removing from a key that has no set does nothing.
     */
    void removeListener(@Nullable EventKey eventKey, @Nullable EventListener eventListener) {
        if (eventListener == null) {
            return;
        }
        EventNotifier eventNotifier = getNotifier(eventKey);
        if (eventNotifier == null) {
            return;
        }
        eventNotifier.removeListener(eventListener);
    }

    /**
     * 分发一次监听
     */
    void dispatch(EventTask<EventListener> notifier, @Nullable EventKey eventKey) {
        EventNotifier eventNotifier = getNotifier(eventKey);
        if (eventNotifier == null) {
            return;
        }
        eventNotifier.notifyListeners(notifier);
    }

    /**
     * Returns null for an invalid key, which keeps null keys away from ConcurrentHashMap.get.
     */
    private EventNotifier getNotifier(@Nullable EventKey eventKey) {
        if (!isValidKey(eventKey)) {
            return null;
        }
        return notifierMap.get(eventKey);
    }

    private void putNotifier(@Nullable EventKey eventKey, @Nullable EventNotifier eventNotifier) {
        if (!isValidKey(eventKey)) {
            return;
        }
        if (eventNotifier == null) {
            return;
        }
        notifierMap.put(eventKey, eventNotifier);
    }

    /**
     * This is synchronized so that two threads adding the first listener for the same key cannot
     * each create a set and have one set overwrite the other, losing a listener.
     */
    synchronized void addListener(@Nullable EventKey eventKey, @Nullable EventListener eventListener) {
        if (!isValidKey(eventKey)) {
            return;
        }
        if (eventListener == null) {
            return;
        }
        // The set is created and stored before the listener is added to it.
        EventNotifier eventNotifier = getNotifier(eventKey);
        if (eventNotifier == null) {
            eventNotifier = createNotifier();
            putNotifier(eventKey, eventNotifier);
        }
        eventNotifier.addListener(eventListener);
    }
}

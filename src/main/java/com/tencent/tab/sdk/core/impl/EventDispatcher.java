package com.tencent.tab.sdk.core.impl;

/**
 * Holds listeners of one event type and hands them notices. A map of listeners per key hands a notice to
 * the listeners of one key through its own dispatch, so by default this does nothing.
 */
interface EventDispatcher<EventListener> {
    default void notifyListeners(EventTask<EventListener> task) {
    }
}

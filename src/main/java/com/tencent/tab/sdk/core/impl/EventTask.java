package com.tencent.tab.sdk.core.impl;

/**
 * A notice that is handed to each listener of a dispatcher.
 */
interface EventTask<EventListener> {
    void notifyListener(EventListener listener);
}

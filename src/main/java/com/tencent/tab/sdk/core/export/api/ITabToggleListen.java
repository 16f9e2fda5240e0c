/*
 * Declares adding and removing listeners for toggle request and read events, and for changes of
 * one toggle key.
 */
package com.tencent.tab.sdk.core.export.api;

import com.tencent.tab.sdk.core.export.listener.ITabToggleEventListener;
import com.tencent.tab.sdk.core.export.listener.ITabToggleInfoListener;

public interface ITabToggleListen {
    void addToggleEventListener(ITabToggleEventListener listener);

    void removeToggleEventListener(ITabToggleEventListener listener);

    /**
     * The listener is registered under one key and hears only that key's changes.
     */
    void addToggleInfoListener(String key, ITabToggleInfoListener listener);

    void removeToggleInfoListener(String key, ITabToggleInfoListener listener);
}

/*
 * Registers and removes two kinds of listeners: event listeners for the whole config, and info
 * listeners tied to one key, which removal takes back along with the listener.
 */
package com.tencent.tab.sdk.core.export.api;

import com.tencent.tab.sdk.core.export.listener.ITabConfigEventListener;
import com.tencent.tab.sdk.core.export.listener.ITabConfigInfoListener;

public interface ITabConfigListen {
    void addConfigEventListener(ITabConfigEventListener listener);

    void removeConfigEventListener(ITabConfigEventListener listener);

    void addConfigInfoListener(String key, ITabConfigInfoListener listener);

    void removeConfigInfoListener(String key, ITabConfigInfoListener listener);
}

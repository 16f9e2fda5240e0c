/*
 * Declares the listener of toggle events: the end of a toggle request, and each read of a toggle
 * key.
 */
package com.tencent.tab.sdk.core.export.listener;

import com.tencent.tab.sdk.core.export.injector.network.TabNetworkError;
import com.tencent.tab.sdk.core.impl.TabToggleInfo;

public interface ITabToggleEventListener {
    void onToggleRequestFinished(TabNetworkError error);

    void onGetToggleInfoInvoked(String key, TabToggleInfo toggleInfo);
}

/*
 * Declares the listener of config events: the end of a config request, and each read of a config
 * key.
 */
package com.tencent.tab.sdk.core.export.listener;

import com.tencent.tab.sdk.core.export.injector.network.TabNetworkError;
import com.tencent.tab.sdk.core.impl.TabConfigInfo;

public interface ITabConfigEventListener {
    void onConfigRequestFinished(TabNetworkError error);

    void onGetConfigInfoInvoked(String key, TabConfigInfo configInfo);
}

package com.tencent.tab.sdk.core.export.listener;

import com.tencent.tab.sdk.core.export.injector.network.TabNetworkError;

/**
 * Hears the end of a fetch started by start, refresh or a switch.
 */
public interface ITabRefreshListener {
    void onRefreshFinish(TabNetworkError error);
}

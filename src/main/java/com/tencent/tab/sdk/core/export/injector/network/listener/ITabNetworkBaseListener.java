package com.tencent.tab.sdk.core.export.injector.network.listener;

import com.tencent.tab.sdk.core.export.injector.network.TabNetworkError;

/**
 * Hears how a request ended, with the response when there is one.
 */
public interface ITabNetworkBaseListener<Response> {
    void onRequestFinish(TabNetworkError error, Response response);
}

package com.tencent.tab.sdk.core.export.injector.network;

import com.tencent.tab.sdk.core.export.injector.network.listener.ITabNetworkBytesListener;
import com.tencent.tab.sdk.core.export.injector.network.request.TabNetworkBytesRequest;

/**
 * Sends the SDK's requests; the listener hears the result on a worker thread.
 */
public interface ITabNetwork {
    long sendBytesRequestWithBytesResponse(TabNetworkBytesRequest request, ITabNetworkBytesListener listener);
}

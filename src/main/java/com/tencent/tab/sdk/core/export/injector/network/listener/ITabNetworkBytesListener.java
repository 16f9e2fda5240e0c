/*
 * Declares the network listener whose response carries a byte body.
 */
package com.tencent.tab.sdk.core.export.injector.network.listener;

import com.tencent.tab.sdk.core.export.injector.network.response.TabNetworkBytesResponse;

public interface ITabNetworkBytesListener extends ITabNetworkBaseListener<TabNetworkBytesResponse> {
}

package com.tencent.tab.sdk.core.export.injector.network;

/**
 * HTTP method of a TAB network request.
 */
public enum TabNetworkMethod {
    GET,
    POST
}

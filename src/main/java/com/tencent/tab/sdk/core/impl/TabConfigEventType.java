package com.tencent.tab.sdk.core.impl;

/**
 * Remote config events: Info for changes of one key, Common for requests and reads.
 */
enum TabConfigEventType {
    Info,
    Common
}

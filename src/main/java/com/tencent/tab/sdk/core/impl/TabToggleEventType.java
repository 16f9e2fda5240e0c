package com.tencent.tab.sdk.core.impl;

/**
 * Toggle events: Info for changes of one key, Common for requests and reads.
 */
enum TabToggleEventType {
    Info,
    Common
}

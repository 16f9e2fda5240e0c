package com.tencent.tab.sdk.core.impl;

/**
 * Kinds of data the remote config keeps in memory.
 */
enum TabConfigDataType {
    ConfigKey
}

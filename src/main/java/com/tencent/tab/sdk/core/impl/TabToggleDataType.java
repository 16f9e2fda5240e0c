package com.tencent.tab.sdk.core.impl;

/**
 * Kinds of data the toggles keep in memory.
 */
enum TabToggleDataType {
    ToggleKey
}

/*
 * Declares toggle reads by key: the toggle info, optionally choosing whether the read is
 * auto-reported, and whether it is on.
 */
package com.tencent.tab.sdk.core.export.api;

import com.tencent.tab.sdk.core.impl.TabToggleInfo;

/**
 * Reads toggles by key.
 */
public interface ITabToggleData {
    TabToggleInfo getToggleInfoByKey(String key);

    TabToggleInfo getToggleInfoByKey(String key, boolean isAutoReport);

    boolean isOnByKey(String key);
}

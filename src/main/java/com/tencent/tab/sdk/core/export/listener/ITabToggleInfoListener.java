/*
 * Declares the listener told when one toggle key's info changes.
 */
package com.tencent.tab.sdk.core.export.listener;

public interface ITabToggleInfoListener {
    void onToggleInfoChanged(String key);
}

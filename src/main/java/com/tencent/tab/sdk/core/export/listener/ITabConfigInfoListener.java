/*
 * Declares the listener told when one config key's info changes.
 */
package com.tencent.tab.sdk.core.export.listener;

public interface ITabConfigInfoListener {
    void onConfigInfoChanged(String key);
}

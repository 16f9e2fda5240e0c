/*
 * Keeps config-info listeners grouped by config key, rejecting empty keys and creating a
 * ConfigInfoListenerHolder as each key's listener set.
 */
package com.tencent.tab.sdk.core.impl;

import android.text.TextUtils;

import com.tencent.tab.sdk.core.export.listener.ITabConfigInfoListener;

final class TabConfigInfoListenerManager extends EventListenerMap<String, ITabConfigInfoListener, TabConfigInfoListenerManager.ConfigInfoListenerHolder> {

    /**
     * Adds nothing to ListenerSet; it gives the per-key set a concrete type for the map's generic
     * parameter.
     */
    static final class ConfigInfoListenerHolder extends ListenerSet<ITabConfigInfoListener> {
    }

    @Override
    protected boolean isValidKey(String key) {
        return !TextUtils.isEmpty(key);
    }

    @Override
    protected ConfigInfoListenerHolder createNotifier() {
        return new ConfigInfoListenerHolder();
    }
}

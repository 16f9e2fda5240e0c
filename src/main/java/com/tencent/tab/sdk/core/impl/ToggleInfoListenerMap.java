/*
 * Listener map for toggle-info events, keyed by toggle name. Null and empty names are rejected,
 * and each name gets its own ToggleInfoNotifier set.
 */
package com.tencent.tab.sdk.core.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.tab.sdk.core.export.listener.ITabToggleInfoListener;

/**
 * 事件监听者集合
 */
final class ToggleInfoListenerMap extends EventListenerMap<
        String,
        ITabToggleInfoListener,
        ToggleInfoListenerMap.ToggleInfoNotifier
        > {
    @Override
    protected ToggleInfoNotifier createNotifier() {
        return new ToggleInfoNotifier();
    }

    /**
     * TextUtils.isEmpty treats null as empty, so this also rejects null keys.
     */
    @Override
    protected boolean isValidKey(@NonNull String s) {
        return !TextUtils.isEmpty(s);
    }

    static final class ToggleInfoNotifier extends ListenerSet<ITabToggleInfoListener> {

        ToggleInfoNotifier() {
            super();
        }

    }
}

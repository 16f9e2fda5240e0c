/*
 * Adds the set of toggle keys that count as on by default to the shared ConfigSettings fields.
 * TabSDK passes this set to the toggle facade through setKeys.
 */
package com.tencent.tab.sdk.core.impl;

import java.util.Set;

public final class TabSDKToggleSetting extends ConfigSettings {

    private final Set<String> mDefaultToggleOnKeys;

    /**
     * @return 返回默认到达灰度状态的Toggle Set
     */
    Set<String> getDefaultToggleOnKeys() {
        return mDefaultToggleOnKeys;
    }

    private TabSDKToggleSetting(Builder builder) {
        super(builder);
        mDefaultToggleOnKeys = builder.defaultToggleOnKeys;
    }

    public static final class Builder extends ConfigSettings.SettingsBuilder<Builder, TabSDKToggleSetting> {

        /**
         * Starts at the library-wide default set rather than null.
         */
        private Set<String> defaultToggleOnKeys = TabDefaultValues.DEFAULT_TOGGLE_ON_KEYS;

        @Override
        public TabSDKToggleSetting build() {
            return new TabSDKToggleSetting(this);
        }
    }
}

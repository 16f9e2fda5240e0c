package com.tencent.tab.sdk.core.export.config;

/**
 * Which parts of the TAB SDK a TabSDK instance creates: toggles, remote config, or both.
 */
public enum TabModuleType {
    All,
    Toggle,
    Config
}

package com.tencent.tab.sdk.core.export.config;

/**
 * The server environment that the TAB SDK fetches toggles and remote config from.
 */
public enum TabEnvironment {
    RELEASE,
    DEVELOP;

    /**
     * Enum constants are immutable, so the copy is the value itself; null stays null.
     */
    public static TabEnvironment deepCopy(TabEnvironment environment) {
        return environment;
    }

    /**
     * The part of a storage name that keeps the data of each environment apart.
     */
    public static String toStorageName(TabEnvironment environment) {
        return environment == null ? RELEASE.name() : environment.name();
    }
}

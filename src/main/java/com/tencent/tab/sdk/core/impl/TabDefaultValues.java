/*
 * Defaults for a setting and its toggle and config parts: the release environment and empty sets
 * and maps.
 */
package com.tencent.tab.sdk.core.impl;

import com.tencent.tab.sdk.core.export.config.TabEnvironment;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Defaults of a TabSDKSetting and of its toggle and config parts.
 */
final class TabDefaultValues {
    static final TabEnvironment DEFAULT_ENVIRONMENT = TabEnvironment.RELEASE;
    /**
     * These static collections are mutable and shared, so they stay empty only as long as nobody
     * adds to them; copy before changing.
     */
    static final Set<String> DEFAULT_FIXED_AFTER_HIT_KEYS = new HashSet<>();
    static final Set<String> DEFAULT_TOGGLE_ON_KEYS = new HashSet<>();
    static final Map<String, String> DEFAULT_PROFILES = new HashMap<>();
    static final Map<String, String> DEFAULT_MODEL_PARAMS = new HashMap<>();
    static final Map<String, String> DEFAULT_EXTRA_PARAMS = new HashMap<>();
    static final Map<String, Object> DEFAULT_CONFIG_VALUES = new HashMap<>();

    private TabDefaultValues() {
    }
}

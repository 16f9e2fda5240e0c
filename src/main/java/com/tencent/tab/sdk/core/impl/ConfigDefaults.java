/*
 * Static defaults: the release environment, plus empty sets and maps for keys, params, headers and
 * extras.
 */
package com.tencent.tab.sdk.core.impl;

import com.tencent.tab.sdk.core.export.config.TabEnvironment;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Defaults of the settings the toggle and config components run with.
 */
final class ConfigDefaults {
    static final TabEnvironment DEFAULT_ENV = TabEnvironment.RELEASE;
    /**
     * These sets and maps are mutable and shared by every user, so a holder must copy one before
     * adding to it, or the default stops being empty for all.
     */
    static final Set<String> DEFAULT_WHITE_LIST = new HashSet<>();
    static final Set<String> DEFAULT_KEYS = new HashSet<>();
    static final Set<String> EMPTY_SET = new HashSet<>();
    static final Map<String, String> DEFAULT_PARAMS = new HashMap<>();
    static final Map<String, String> DEFAULT_HEADER = new HashMap<>();
    static final Map<String, String> DEFAULT_EXTRA = new HashMap<>();
    static final Map<String, String> EMPTY_STRING_MAP = new HashMap<>();
    static final Map<String, String> EMPTY_MODEL_PARAMS = new HashMap<>();
    static final Map<String, String> EMPTY_EXTRA_PARAMS = new HashMap<>();
    static final Map<String, Object> EMPTY_OBJECT_MAP = new HashMap<>();

    private ConfigDefaults() {
    }
}

/*
 * Caches TabSDK instances keyed by app id and scene id, so a caller can create an SDK once and
 * look it up later with get. create checks the setting, the injector and the app id. It returns
 * the cached instance for that key when one exists, and otherwise builds, stores and returns a new
 * one. Subclasses supply the injector used by the one-argument create.
 */
package com.tencent.tab.sdk.core.impl;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 开发者手动使用的时候，可保存返回的对象到全局或者其它地方，使用get方法去获取对应对象进行还原
 */
public abstract class TabSDKAbstractFactory {

    /**
     * Used as the key name when the scene id is empty. A real scene id equal to this text shares
     * the same cache entry.
     */
    private static final String DEFAULT_SCENE_ID = "EmptySceneId";

    /**
     * A concurrent map lets get read without taking the lock that create holds.
     */
    private final ConcurrentHashMap<ConfigKey, TabSDK> mTabSDKMap = new ConcurrentHashMap<>();

    protected TabSDKAbstractFactory() {
    }

    public TabSDK create(TabSDKSetting tabSDKSetting) {
        return create(tabSDKSetting, getDefaultDependInjector());
    }

    /**
     * Returns null for an empty app id or an unknown key. The key is built fresh here, so a lookup
     * succeeds only through ConfigKey's equals and hashCode.
     */
    public TabSDK get(String tabAppId, String tabSceneId) {
        if (TextUtils.isEmpty(tabAppId)) {
            return null;
        }

        String sceneId = TextUtils.isEmpty(tabSceneId) ? DEFAULT_SCENE_ID : tabSceneId;

        ConfigKey configKey = new ConfigKey.ConfigKeyBuilder()
                .setNamespace(tabAppId)
                .setName(sceneId)
                .build();

        return mTabSDKMap.get(configKey);
    }

    /**
     * Synchronized so that the check for a cached instance and the put happen as one step across
     * threads. A cache hit ignores this call's setting and injector. For example, a second create
     * with a different guid returns the first SDK, which keeps the first guid.
     */
    public synchronized TabSDK create(TabSDKSetting tabSDKSetting, TabDependInjector dependInjector) {
        if (tabSDKSetting == null) {
            return null;
        }

        if (dependInjector == null) {
            return null;
        }

        String tabAppId = tabSDKSetting.getAppId();
        if (TextUtils.isEmpty(tabAppId)) {
            return null;
        }

        String tabSceneId = LogMessageFormatter.emptyToDefault(tabSDKSetting.getSceneId(), DEFAULT_SCENE_ID);
        TabSDK cachedInstance = get(tabAppId, tabSceneId);
        if (cachedInstance != null) {
            return cachedInstance;
        }

        TabSDK tabSDK = new TabSDK(tabSDKSetting, dependInjector);
        ConfigKey configKey = new ConfigKey.ConfigKeyBuilder()
                .setNamespace(tabAppId)
                .setName(tabSceneId)
                .build();
        mTabSDKMap.put(configKey, tabSDK);
        return tabSDK;
    }

    protected abstract TabDependInjector getDefaultDependInjector();
}

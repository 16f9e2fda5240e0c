/*
 * Stores a single push token under "push_token" in a preferences store named "TMFPushConfig". The
 * class is a lazily created singleton.
 */
package com.tencent.tmf.push.impl;

public class PushTokenStore {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile PushTokenStore instance;

    private PreferencesStore preferences;
    private final String tokenKey = "push_token";

    public static PushTokenStore getInstance() {
        if (instance == null) {
            synchronized (PushTokenStore.class) {
                if (instance == null) {
                    instance = new PushTokenStore();
                }
            }
        }

        return instance;
    }

    private PushTokenStore() {
        // The store exists only if PushRegistrar.init has set SharedPushState.context before the
        // first getInstance; otherwise this instance stays without one, saves are ignored and
        // getToken returns "".
        if (SharedPushState.context != null) {
            preferences = new PreferencesStore(SharedPushState.context, "TMFPushConfig");
        }
    }

    public void saveToken(String token) {
        if (null != preferences) {
            preferences.putString(tokenKey, token);
        }
    }

    public String getToken() {
        if (null != preferences) {
            return preferences.getString(tokenKey, "");
        }
        return "";
    }
}

package com.tencent.tmf.upgrade.impl;

import java.util.Map;

/** Stored string values of the upgrade module. */
public interface IPreferenceService {
    Map<String, String> getAll();

    void putString(String key, String value);

    boolean remove(String key);
}

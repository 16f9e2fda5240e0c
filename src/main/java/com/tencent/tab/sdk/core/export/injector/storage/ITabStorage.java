package com.tencent.tab.sdk.core.export.injector.storage;

/**
 * A named key-value store the SDK keeps fetched toggles and configs in.
 */
public interface ITabStorage {
    String[] allKeys();

    void clear();

    byte[] getByteArray(String key);

    long getLong(String key, long defaultValue);

    void lock();

    void putByteArray(String key, byte[] value);

    void putLong(String key, long value);

    void remove(String key);

    void trim();

    void unlock();
}

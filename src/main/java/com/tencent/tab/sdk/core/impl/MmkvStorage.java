/*
 * Adapts the ITabStorage interface onto one MMKV instance, with each method passing straight to
 * the matching MMKV call.
 */
package com.tencent.tab.sdk.core.impl;

import com.tencent.mmkv.MMKV;
import com.tencent.tab.sdk.core.export.injector.storage.ITabStorage;

final class MmkvStorage implements ITabStorage {

  private final MMKV mmkv;

  @Override
  public String[] allKeys() {
    return mmkv.allKeys();
  }

  @Override
  public void clear() {
    mmkv.clear();
  }

  @Override
  public byte[] getByteArray(String key) {
    return mmkv.decodeBytes(key);
  }

  @Override
  public long getLong(String key, long defColor) {
    return mmkv.decodeLong(key, defColor);
  }

  @Override
  public void lock() {
    mmkv.lock();
  }

  @Override
  public void putByteArray(String key, byte[] value) {
    mmkv.encode(key, value);
  }

  @Override
  public void putLong(String key, long value) {
    mmkv.encode(key, value);
  }

  @Override
  public void remove(String key) {
    mmkv.remove(key);
  }

  @Override
  public void trim() {
    mmkv.trim();
  }

  @Override
  public void unlock() {
    mmkv.unlock();
  }

  MmkvStorage(String name) {
    // Opens or creates the MMKV store with this ID in multi-process mode, so several processes can
    // share it. lock and unlock take MMKV's lock across those processes.
    mmkv = MMKV.mmkvWithID(name, MMKV.MULTI_PROCESS_MODE);
  }
}

/*
 * Creates an MMKV-backed ITabStorage named by the given string, and returns null when the name is
 * null or empty.
 */
package com.tencent.tab.sdk.core.impl;

import android.text.TextUtils;

import com.tencent.tab.sdk.core.export.injector.storage.ITabStorage;
import com.tencent.tab.sdk.core.export.injector.storage.ITabStorageFactory;

final class MmkvStorageFactory implements ITabStorageFactory{
  @Override
  public ITabStorage create(String s) {
    if(TextUtils.isEmpty(s))
      return null;
    else
      return new MmkvStorage(s);
  }
}

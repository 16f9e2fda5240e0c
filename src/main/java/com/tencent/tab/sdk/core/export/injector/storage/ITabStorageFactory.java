/*
 * Declares a factory that makes a storage for a given name.
 */
package com.tencent.tab.sdk.core.export.injector.storage;

public interface ITabStorageFactory {
    ITabStorage create(String name);
}

/*
 * Declares a refresh call whose listener hears when the fetch ends.
 */
package com.tencent.tab.sdk.core.export.api;

import com.tencent.tab.sdk.core.export.listener.ITabRefreshListener;

public interface ITabToggleRefresh {
    void refresh(ITabRefreshListener listener);
}

/*
 * Sends an expose report for one config info and returns a boolean result.
 */
package com.tencent.tab.sdk.core.export.api;

import com.tencent.tab.sdk.core.impl.TabConfigInfo;

public interface ITabConfigReport {
    boolean reportExpose(TabConfigInfo configInfo);
}

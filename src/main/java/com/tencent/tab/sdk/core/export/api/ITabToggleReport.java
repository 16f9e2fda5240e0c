/*
 * Declares an expose report for one toggle, answering whether it was accepted.
 */
package com.tencent.tab.sdk.core.export.api;

import com.tencent.tab.sdk.core.impl.TabToggleInfo;

public interface ITabToggleReport {
    boolean reportExpose(TabToggleInfo toggleInfo);
}

package com.tencent.tab.sdk.core.export.api;

/**
 * Toggles of one app ID and scene: values, listeners, refresh and expose reports.
 */
public interface ITabToggle extends ITabToggleData, ITabToggleListen, ITabToggleRefresh, ITabToggleReport {
}

package com.tencent.tab.sdk.core.export.api;

/**
 * Remote config of one app ID and scene: values, listeners, refresh and expose reports.
 */
public interface ITabConfig extends ITabConfigData, ITabConfigListen, ITabConfigRefresh, ITabConfigReport {
}

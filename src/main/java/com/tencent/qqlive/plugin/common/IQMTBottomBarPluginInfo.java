package com.tencent.qqlive.plugin.common;

/**
 * 底栏插件的共享信息。
 */
public abstract class IQMTBottomBarPluginInfo extends IQMTControlBarPluginInfo {
}

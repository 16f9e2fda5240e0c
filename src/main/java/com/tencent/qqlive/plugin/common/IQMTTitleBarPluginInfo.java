package com.tencent.qqlive.plugin.common;

/**
 * 标题栏插件的共享信息。
 */
public abstract class IQMTTitleBarPluginInfo extends IQMTControlBarPluginInfo {
}

package com.tencent.qqlive.plugin.common;

/**
 * 小屏中间容器插件的共享信息。
 */
public abstract class IQMTSmallCenterContainerPluginInfo extends IQMTControlBarPluginInfo {
}

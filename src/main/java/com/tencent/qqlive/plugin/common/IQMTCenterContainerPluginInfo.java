package com.tencent.qqlive.plugin.common;

/**
 * 全屏中间容器插件的共享信息。
 */
public abstract class IQMTCenterContainerPluginInfo extends IQMTControlBarPluginInfo {
}

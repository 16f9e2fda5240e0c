package com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin;

/**
 * 插件对外共享的信息（info）的基类，由数据中心按类型注入和观察。
 */
public abstract class VMTBasePluginInfo {
}

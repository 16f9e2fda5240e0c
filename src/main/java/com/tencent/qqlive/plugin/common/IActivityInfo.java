/*
 * Foreground state of the player's page, shared as a plain boolean without change notifications.
 */
package com.tencent.qqlive.plugin.common;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;

/**
 * 页面相关的共享信息：播放器所在页面是否在前台。
 */
public abstract class IActivityInfo extends VMTBasePluginInfo {

    public abstract boolean isPlayerInForeground();
}

/*
 * Screen lock state, shared as a plain boolean without change notifications.
 */
package com.tencent.qqlive.plugin.common;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;

/**
 * 锁屏插件对外共享的信息：当前是否锁屏。
 */
public abstract class IQMTLockScreenPluginInfo extends VMTBasePluginInfo {

    public abstract boolean isLocked();
}

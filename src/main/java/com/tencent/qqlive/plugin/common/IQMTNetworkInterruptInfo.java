/*
 * Whether playback is paused because of a mobile network, shared as an observable field so readers
 * can follow changes.
 */
package com.tencent.qqlive.plugin.common;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter.AbsObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;

/**
 * 网络中断插件对外共享的信息：是否因移动网络而暂停。
 */
public abstract class IQMTNetworkInterruptInfo extends VMTBasePluginInfo {

    public abstract AbsObservableData<Boolean> isPausedByMobileNet();
}

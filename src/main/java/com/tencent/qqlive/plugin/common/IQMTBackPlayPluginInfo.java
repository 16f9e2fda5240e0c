/*
 * Background play state, shared as an observable field.
 */
package com.tencent.qqlive.plugin.common;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter.AbsObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;

/**
 * 后台播放插件对外共享的信息：是否开启了后台播放。
 */
public abstract class IQMTBackPlayPluginInfo extends VMTBasePluginInfo {

    /**
     * Observable rather than a plain boolean, so readers can follow changes.
     */
    public abstract AbsObservableData<Boolean> isPlayBackground();
}

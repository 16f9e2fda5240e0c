/*
 * Picture-in-picture state for other plugins, as a plain boolean and as an observable field.
 */
package com.tencent.qqlive.plugin.common;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter.AbsObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;

/**
 * 画中画插件对外共享的信息：当前是否处于画中画。
 */
public abstract class BasePipShareInfo extends VMTBasePluginInfo {

    public abstract boolean inPip();

    /**
     * Observable form for readers that need change updates.
     */
    public abstract AbsObservableData<Boolean> pipField();
}

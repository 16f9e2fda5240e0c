/*
 * Common base for control bar infos; the bottom bar, title bar and both center container infos
 * extend it.
 */
package com.tencent.qqlive.plugin.common;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter.AbsObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;

/**
 * 控制栏（底栏、标题栏、中间容器）共享的信息：控制栏当前是否在显示。
 */
public abstract class IQMTControlBarPluginInfo extends VMTBasePluginInfo {

    public abstract boolean isViewShowing();

    /**
     * The observable form of the same flag that isViewShowing returns.
     */
    public abstract AbsObservableData<Boolean> getIsViewShowingField();
}

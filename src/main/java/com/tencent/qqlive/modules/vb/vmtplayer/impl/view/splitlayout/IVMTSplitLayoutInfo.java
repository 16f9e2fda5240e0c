/*
 * Split layout state shared with other plugins. It offers observable animating, in-split and
 * progress values, a custom-progress flag and animation parameters.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.view.splitlayout;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter.AbsObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;

/**
 * 分屏布局插件对外共享的信息。
 */
public abstract class IVMTSplitLayoutInfo extends VMTBasePluginInfo {
    public abstract AbsObservableData<Boolean> isAnimating();

    public abstract AbsObservableData<Boolean> isInSplitLayout();

    public abstract AbsObservableData<Float> progress();

    /**
     * A plain boolean rather than an observable, so readers get only its current value.
     */
    public abstract boolean useCustomProgress();

    public abstract SplitAnimationParams getSplitAnimationParams();
}

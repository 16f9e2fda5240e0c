/*
 * View model kind for transition (split) animations. It fixes showInSplitLayer to true and places
 * the view on the floating layer except in debug mode. Subclasses supply the animation parameters
 * computed from the player's display size and may opt into a custom progress component.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.view;

import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTLayerEnum;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.VMTPlayerInitConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.splitlayout.SplitAnimationParams;

/**
 * 专门提供给转场动画的ViewModel类
 *
 */
public abstract class VMTBaseSplitPluginViewModel extends VMTBasePluginViewModel {

    /**
     * 构造函数
     *
     * @param plugin 此ViewModel的所属插件对象
     */
    public VMTBaseSplitPluginViewModel(@NonNull VMTBasePlugin<?, ?, ?> plugin) {
        super(plugin);
    }

    /**
     * 获取Split动画的参数描述
     *
     * @param displaySize 整个播放器播放View显示区域的大小
     * @return Split动画参数描述
     */
    public abstract SplitAnimationParams getSplitAnimationParams(@NonNull Size displaySize);

    /**
     * Split动画层，调试模式下返回null使用默认层级，否则为浮层
     */
    @Nullable
    @Override
    protected final VMTLayerEnum getLayer() {
        // Returning null in debug mode selects the default layer, per the getLayer contract.
        return VMTPlayerInitConfig.getIsDebug() ? null : VMTLayerEnum.FLOATING_LAYER;
    }

    @Override
    protected final boolean showInSplitLayer() {
        // 强制指定为true
        return true;
    }

    /**
     * 如果需要自定义Split动画的进度组件，则需要进行重写后返回为true
     */
    public boolean useCustomProgress() {
        // Defaults to the built-in progress handling; subclasses override to return true.
        return false;
    }
}

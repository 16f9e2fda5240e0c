package com.tencent.qqlive.modules.vb.vmtplayer.impl.view;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

/**
 * 布局管理接口
 *
 */
public interface IVMTLayoutManager {
    /**
     * 注册普通PluingViewModel
     *
     * @param plugin 此ViewModel的所属Plugin对象
     * @param viewModel 注册的ViewModel
     */
    void registerPluginViewModel(VMTBasePlugin plugin, VMTBasePluginViewModel viewModel);

    /**
     * 解注册普通PluingViewModel
     *
     * @param plugin 此ViewModel的所属Plugin对象
     * @param viewModel 解注册的ViewModel
     */
    void unregisterPluginViewModel(VMTBasePlugin plugin, VMTBasePluginViewModel viewModel);

    /**
     * 注册UI组件
     *
     * @param plugin 此组件的所属Plugin对象
     * @param viewModel 注册的ViewModel
     */
    void registerUIComponent(VMTBasePlugin plugin, VMTBaseUIComponentViewModel viewModel);

    /**
     * 解注册UI组件
     *
     * @param plugin 此组件的所属Plugin对象
     * @param viewModel 解注册的ViewModel
     */
    void unregisterUIComponent(VMTBasePlugin plugin, VMTBaseUIComponentViewModel viewModel);

    /**
     * 对View进行显隐处理，一般该方法由ViewModel的setVisibility触发，所以和普通使用View的setVisibility时不同的时，
     * 此处的可见性是由于目标View所对应的ViewModel而决定的，所以通过该方法，可以将当前的可见性进行保存，当对应的目标View被创建出来时，
     * 则使用对应的可见性来进行显示控制
     *
     * @param viewModel 目标ViewModel对象
     * @param visibility 可见性
     */
    void setVisibility(VMTBasePluginViewModel viewModel, int visibility);

    /**
     * 将目标view控制到所在父容器内的末尾位置
     *
     * @param viewModel 目标ViewModel对象
     */
    void bringViewToEnd(VMTBasePluginViewModel viewModel);

    /**
     * 将目标view控制到所在父容器内的首位位置
     *
     * @param viewModel 目标ViewModel对象
     */
    void bringViewToFront(VMTBasePluginViewModel viewModel);

    /**
     * 设置Split(转场)动画的播放进度
     *
     * @param viewModel Split动画的所属的ViewModel
     * @param progress 动画进度
     */
    void setSplitAnimationProgress(VMTBaseSplitPluginViewModel viewModel, float progress);
}

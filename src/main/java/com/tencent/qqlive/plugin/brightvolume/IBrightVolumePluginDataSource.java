package com.tencent.qqlive.plugin.brightvolume;

import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;

/**
 * 亮度音量插件的数据源：决定调节提示的位置。
 */
public interface IBrightVolumePluginDataSource extends IVMTPluginDataSource {

    /**
     * 小屏时提示是否居中显示（否则显示在顶部）。
     */
    boolean isShownCenterWhenSmallScreen();

    /**
     * 状态栏是否透明（透明时顶部提示要让出状态栏的高度）。
     */
    boolean isStatusBarTransparent();
}

/*
 * Abstract plugin info for rotation: it reports the current screen orientation, whether the screen
 * is portrait, whether system auto-rotation is locked, and the orientation derived from sensor and
 * system settings.
 */
package com.tencent.qqlive.plugin.common;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;

public abstract class IQMTRotatePluginInfo extends VMTBasePluginInfo {

    /**
     * 获取当前的屏幕方向
     */
    public abstract int getOrientation();

    /**
     * 是否竖屏
     */
    public abstract boolean isPortraitScreen();

    /**
     * 系统自动旋转是否被锁定
     */
    public abstract boolean isAutoRotationLocked();

    /**
     * 获取根据系统方向配置以及物理方向配置的方向
     */
    public abstract int getSensorOrientation();

}

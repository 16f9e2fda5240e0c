/*
 * Data source for the rotate plugin. Implementers override the default method only when they want
 * auto rotation turned off.
 */
package com.tencent.qqlive.plugin.screenrotate;

import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;

/**
 * 旋转插件的数据源。
 */
public interface IQMTPlayerRotateDataSource extends IVMTPluginDataSource {

    /**
     * 是否跟随重力感应自动旋转，默认允许。
     */
    default boolean isEnableAutoRotation() {
        return true;
    }
}

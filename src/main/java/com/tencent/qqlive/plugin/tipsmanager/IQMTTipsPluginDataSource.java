package com.tencent.qqlive.plugin.tipsmanager;

import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;

/**
 * 提示插件的数据源，交给收发站生成加载提示的文字。
 */
public interface IQMTTipsPluginDataSource extends IVMTPluginDataSource {
}

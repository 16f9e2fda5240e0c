package com.tencent.qqlive.modules.vb.vmtplayer.export.plugin;

/**
 * 插件数据源的标记接口，插件的第一个泛型参数即为它的数据源接口。
 */
public interface IVMTPluginDataSource {
}

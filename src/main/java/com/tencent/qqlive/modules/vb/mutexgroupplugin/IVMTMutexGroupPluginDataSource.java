/*
 * Plugin data source that returns, for a group name, the ordered list of views used for mutex
 * priority.
 */
package com.tencent.qqlive.modules.vb.mutexgroupplugin;

import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;

import java.util.List;

/**
 * 互斥组插件的数据源：给出一个互斥组内各视图的优先级（越靠后越优先）。
 */
public interface IVMTMutexGroupPluginDataSource extends IVMTPluginDataSource {
    List<String> mutexViewPriorityListWithGroup(String group);
}

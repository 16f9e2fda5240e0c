package com.tencent.qqlive.modules.vb.playerplugin.impl;

import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;

/**
 * 播放器类插件的基类：播放器状态事件（BasePlayerStateEvent）只能由它的子类发出。
 */
public abstract class BaseVMTPlayerPlugin<DataSource extends IVMTPluginDataSource,
        Info extends VMTBasePluginInfo,
        ViewConfig extends VMTBasePluginViewConfig>
        extends VMTBasePlugin<DataSource, Info, ViewConfig> {
}

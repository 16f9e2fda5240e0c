package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility;

import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;
import com.tencent.qqlive.plugin.common.IQMTControlBarPluginInfo;

import java.util.Set;

/**
 * The control bars whose visibility the panel follows: once all of them hide, the panel hides.
 */
public interface IQMTControlBarObserveDataSource extends IVMTPluginDataSource {
    Set<Class<? extends IQMTControlBarPluginInfo>> controlBarClazzSet();
}

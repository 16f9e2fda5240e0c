/*
 * Data source that supplies the error plugin with a URL refresh service.
 */
package com.tencent.qqlive.plugin.playererror;

import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;

public interface IQMTPlayerErrorPluginDataSource extends IVMTPluginDataSource {

    IUpdateUrlService getUpdateUrlService();
}

/*
 * Declares the plugin behind the more button. It names QMTMorePluginReceiver as the receiver type
 * the framework creates for it and asks for the low reuse level. It publishes no shared info.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.more;

import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;

public class QMTMorePlugin extends VMTBasePlugin<IVMTPluginDataSource, VMTBasePluginInfo, VMTBasePluginViewConfig> {
    @Override
    protected Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getDefaultReceiverType() {
        // The framework builds this receiver for the plugin. The receiver creates the button view
        // model and posts the show-panel event.
        return QMTMorePluginReceiver.class;
    }

    @Override
    protected VMTPluginReuseLevel getReuseLevel() {
        return VMTPluginReuseLevel.LOW;
    }

    @Override
    public VMTBasePluginInfo getSharedInfo() {
        // Returns null, so this plugin offers no shared info object.
        return null;
    }
}

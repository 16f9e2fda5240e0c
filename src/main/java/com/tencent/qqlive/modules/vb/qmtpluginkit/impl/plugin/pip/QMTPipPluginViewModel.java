/*
 * View model for the pip plugin. It chooses QMTPipPluginView as the default view type and places
 * it on the floating layer rather than a regular player layer.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.pip;

import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTLayerEnum;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBasePluginViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseViewModel;

public class QMTPipPluginViewModel extends VMTBasePluginViewModel {
    public QMTPipPluginViewModel(VMTBasePlugin<?, ?, ?> plugin) {
        super(plugin);
    }

    @Override
    public Class<? extends VMTBaseView<? extends VMTBaseViewModel>> getDefaultViewType() {
        return QMTPipPluginView.class;
    }

    @Override
    protected VMTLayerEnum getLayer() {
        // Choosing the floating layer lets the pip container sit apart from the other player
        // layers.
        return VMTLayerEnum.FLOATING_LAYER;
    }
}

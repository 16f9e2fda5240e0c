/*
 * Plugin view model that puts its view on the control-bar layer and names VMTPlayerPluginAdView as
 * the default view class for it. Everything else is inherited from VMTBasePluginViewModel, which
 * is built from the given plugin.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl;

import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTLayerEnum;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBasePluginViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;

public class PlayerPluginAdViewModel extends VMTBasePluginViewModel {


    public PlayerPluginAdViewModel(VMTBasePlugin<?, ?, ?> player) {
        super(player);
    }

    @Override
    public VMTLayerEnum getLayer() {
        return VMTLayerEnum.CONTROL_BAR_LAYER;
    }

    @Override
    public Class<? extends VMTBaseView<? extends VMTBasePluginViewModel>> getDefaultViewType() {
        return VMTPlayerPluginAdView.class;
    }
}

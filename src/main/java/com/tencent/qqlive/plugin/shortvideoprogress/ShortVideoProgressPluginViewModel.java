/*
 * Tells the player framework how to show the short-video progress plugin: it names
 * ShortVideoProgressPluginView as the view class to build and places it on the control-bar layer.
 */
package com.tencent.qqlive.plugin.shortvideoprogress;

import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTLayerEnum;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBasePluginViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseViewModel;

public class ShortVideoProgressPluginViewModel extends VMTBasePluginViewModel {

    public ShortVideoProgressPluginViewModel(VMTBasePlugin<?, ?, ?> plugin) {
        super(plugin);
    }

    @Override
    public Class<? extends VMTBaseView<? extends VMTBaseViewModel>> getDefaultViewType() {
        return ShortVideoProgressPluginView.class;
    }

    @Override
    protected VMTLayerEnum getLayer() {
        return VMTLayerEnum.CONTROL_BAR_LAYER;
    }
}

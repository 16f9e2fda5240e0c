/*
 * Holds the scale text for the floating-layer plugin: showScale stores a string in observable
 * data, and the bound ScaleShowPluginView, named by getDefaultViewType, reacts by displaying it.
 */
package com.tencent.qqlive.plugin.scale.show;

import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTLayerEnum;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBasePluginViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.plugin.scale.ScalePlugin;

public class ScaleShowPluginViewModel extends VMTBasePluginViewModel {
    /**
     * Package-private so the view in the same package can register its observer directly.
     */
    final VMTObservableData<String> scaleData = new VMTObservableData<>();
    public ScaleShowPluginViewModel(ScalePlugin plugin) {
        super(plugin);
    }

    @Override
    public Class<? extends VMTBaseView<? extends VMTBasePluginViewModel>> getDefaultViewType() {
        return ScaleShowPluginView.class;
    }

    @Override
    public VMTLayerEnum getLayer() {
        return VMTLayerEnum.FLOATING_LAYER;
    }

    public void showScale(String value) {
        scaleData.set(value);
    }
}

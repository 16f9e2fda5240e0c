/*
 * View model that carries the current gesture chain from the plugin to QMTPlayerGestureView, its
 * view type, drawn in the layer below the control bar.
 */
package com.tencent.qqlive.plugin.gesture;

import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTLayerEnum;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBasePluginViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;

public class QMTPlayerGestureViewModel extends VMTBasePluginViewModel {
    /**
     * Starts as null. Package-private, so the plugin can set it and the view can observe it.
     */
    final VMTObservableData<GestureChain> mCheckGestureChain =
            new VMTObservableData<>(null, VMTObservableData.COMPARATOR_NULL);

    public QMTPlayerGestureViewModel(VMTBasePlugin<?, ?, ?> plugin) {
        super(plugin);
    }

    @Override
    protected VMTLayerEnum getLayer() {
        return VMTLayerEnum.BELOW_CONTROL_BAR_LAYER;
    }

    @Override
    public Class<? extends VMTBaseView<? extends VMTBasePluginViewModel>> getDefaultViewType() {
        return QMTPlayerGestureView.class;
    }
}

/*
 * Holds the observable playing flag for the pause indicator and places its view on the control bar
 * layer. The plugin writes the flag through updatePlayState, and ShortVideoPlayPausePluginView
 * observes it and toggles its visibility.
 */
package com.tencent.qqlive.plugin.shortvideoplaypause;

import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTLayerEnum;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBasePluginViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseViewModel;

public class ShortVideoPlayPausePluginViewModel extends VMTBasePluginViewModel {
    /**
     * Visible within the package so the view can add and remove its observer directly.
     */
    protected final VMTObservableData<Boolean> isPlayingField = new VMTObservableData<>();

    public ShortVideoPlayPausePluginViewModel(VMTBasePlugin<?, ?, ?> plugin) {
        super(plugin);
    }

    @Override
    public Class<? extends VMTBaseView<? extends VMTBaseViewModel>> getDefaultViewType() {
        return ShortVideoPlayPausePluginView.class;
    }

    @Override
    protected VMTLayerEnum getLayer() {
        return VMTLayerEnum.CONTROL_BAR_LAYER;
    }

    public void updatePlayState(boolean isPlaying) {
        // Any observers added by the view get this value as newData in onDataChanged.
        isPlayingField.set(isPlaying);
    }
}

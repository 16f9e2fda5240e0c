/*
 * Volume seek bar whose owner pushes the maximum and current volume into the shared progress and
 * max fields of BVSeekBarViewModel.
 */
package com.tencent.qqlive.plugin.brightvolume.voice;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseUIComponentViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.plugin.brightvolume.ISeekChangeListener;
import com.tencent.qqlive.plugin.brightvolume.brightness.BVSeekBarViewModel;

/**
 * 音量进度条组件：进度即媒体音量。
 */
public class VolumeBarViewModel extends BVSeekBarViewModel {

    public VolumeBarViewModel(VMTBasePlugin<?, ?, ?> plugin, ISeekChangeListener seekChangeListener) {
        super(plugin, seekChangeListener);
    }

    /**
     * Writes the shared max field that the bound view reads.
     */
    public void setMaxVolume(int maxVolume) {
        getMax().set(maxVolume);
    }

    /**
     * Unlike the brightness bar, nothing is read when the view is installed. The bar shows only
     * what the owner last pushed.
     */
    public void setCurrentVolume(int volume) {
        getProgress().set(volume);
    }

    @Override
    public Class<? extends VMTBaseView<? extends VMTBaseUIComponentViewModel>> getDefaultViewType() {
        return VolumeBarView.class;
    }
}

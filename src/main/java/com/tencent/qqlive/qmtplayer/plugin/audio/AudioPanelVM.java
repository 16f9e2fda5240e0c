/*
 * Holds the audio panel's observable state (poster URL, play-icon selection, HDR+ audio status)
 * and the click listeners that its view installs. An HDR+ click changes hdrPlusState at once and
 * asks the owning plugin to add or remove the audio effect; the plugin later writes the real
 * outcome back into hdrPlusState. A play-icon click reads playerIconSelectStatus and hands it to
 * the plugin, which turns it into a pause, play or seek request.
 */
package com.tencent.qqlive.qmtplayer.plugin.audio;

import android.view.View;

import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTLayerEnum;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBasePluginViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseViewModel;
import com.tencent.qqlive.qmtplayer.plugin.audio.field.HDRPlusAudioStatus;

public class AudioPanelVM extends VMTBasePluginViewModel {
    public VMTObservableData<String> posterField = new VMTObservableData<>();
    public VMTObservableData<Boolean> playerIconSelectStatus = new VMTObservableData<>();
    public VMTObservableData<HDRPlusAudioStatus> hdrPlusState = new VMTObservableData<>();
    /**
     * The listener fields are built when the object is constructed, so each one calls back into
     * this instance; the view attaches them in onBindViewModel.
     */
    public View.OnClickListener hdrPlusClicker = (View v) -> handleHDRPlusClick(v);
    public View.OnClickListener playerIconClicker = (View v) -> handlePlayerIconClick(v);
    /**
     * Kept with its concrete type so that requestHDRPlusAudio and handlePlayerClick can be called
     * on it.
     */
    private QMTAudioPanelPlugin mQMTAudioPanelPlugin;

    public AudioPanelVM(QMTAudioPanelPlugin plugin) {
        super(plugin);
        mQMTAudioPanelPlugin = plugin;
    }

    @Override
    public Class<? extends VMTBaseView<? extends VMTBaseViewModel>> getDefaultViewType() {
        return AudioPanelVMTView.class;
    }

    @Override
    protected void onViewConfigChanged() {

    }

    @Override
    protected void onViewUninstalled() {
        super.onViewUninstalled();
    }

    @Override
    protected VMTLayerEnum getLayer() {
        return VMTLayerEnum.BELOW_CONTROL_BAR_LAYER;
    }

    /**
     * DISABLE stays DISABLE and sends no request. UN_SELECT becomes SELECT and requests the effect
     * on. Any other value, SELECT or a never-set null, becomes UN_SELECT and requests it off. For
     * example, a first click while the status is still null sends a removal, not an add.
     */
    private void handleHDRPlusClick(View view) {
        if (hdrPlusState.get() == HDRPlusAudioStatus.STATUS_DISABLE) {
            hdrPlusState.set(HDRPlusAudioStatus.STATUS_DISABLE);
        } else if (hdrPlusState.get() == HDRPlusAudioStatus.STATUS_UN_SELECT) {
            hdrPlusState.set(HDRPlusAudioStatus.STATUS_SELECT);
            sendHDRAudioRequest(true);
        } else {
            hdrPlusState.set(HDRPlusAudioStatus.STATUS_UN_SELECT);
            sendHDRAudioRequest(false);
        }
    }

    private void sendHDRAudioRequest(boolean requestEnable) {
        if (mQMTAudioPanelPlugin != null) {
            mQMTAudioPanelPlugin.requestHDRPlusAudio(requestEnable);
        }
    }

    /**
     * The check compares by reference against Boolean.TRUE, and values set from boolean literals
     * autobox to Boolean.TRUE, so they match. Null counts as not selected. Passing true means the
     * icon currently shows playing, and the plugin then pauses.
     */
    private void handlePlayerIconClick(View view) {
        if (playerIconSelectStatus.get() == Boolean.TRUE) {
            mQMTAudioPanelPlugin.handlePlayerClick(true);
        } else {
            mQMTAudioPanelPlugin.handlePlayerClick(false);
        }
    }
}

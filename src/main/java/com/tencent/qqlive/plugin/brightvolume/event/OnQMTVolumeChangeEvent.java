/*
 * A state event from QMTPlayerBrightVolumePlugin carrying the new media volume.
 */
package com.tencent.qqlive.plugin.brightvolume.event;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.brightvolume.QMTPlayerBrightVolumePlugin;

/**
 * 媒体音量已改变。
 */
public class OnQMTVolumeChangeEvent implements IVMTStateEvent {
    /**
     * Stored exactly as given at construction, with no range check here.
     */
    private final int mVolume;

    public OnQMTVolumeChangeEvent(int volume) {
        mVolume = volume;
    }

    @Override
    public Class<? extends VMTBasePlugin> getSender() {
        return QMTPlayerBrightVolumePlugin.class;
    }

    public int getVolume() {
        return mVolume;
    }
}

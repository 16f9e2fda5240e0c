/*
 * A state event that only QMTPlayerBrightVolumePlugin sends, carrying the new screen brightness.
 */
package com.tencent.qqlive.plugin.brightvolume.event;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.brightvolume.QMTPlayerBrightVolumePlugin;

/**
 * 屏幕亮度已改变（0..255）。
 */
public class OnQMTBrightnessChangeEvent implements IVMTStateEvent {
    /**
     * Stored exactly as given. The 0 to 255 range is not checked here, so any int passes through.
     */
    private final int mBrightness;

    public OnQMTBrightnessChangeEvent(int brightness) {
        mBrightness = brightness;
    }

    @Override
    public Class<? extends VMTBasePlugin> getSender() {
        return QMTPlayerBrightVolumePlugin.class;
    }

    public int getBrightness() {
        return mBrightness;
    }
}

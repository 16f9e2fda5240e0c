/*
 * An intent event routed to QMTPlayerBrightVolumePlugin when a hardware volume key is pressed.
 */
package com.tencent.qqlive.plugin.brightvolume.event;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.brightvolume.QMTPlayerBrightVolumePlugin;

/**
 * 按下了实体音量键，请求亮度音量插件调一格音量并显示提示。
 */
public class RequestQMTPhysicalVolumeEvent implements IVMTIntentEvent {
    /**
     * True for volume up and false for volume down. There is no neutral value, so every instance
     * asks for a one-step change in some direction.
     */
    private final boolean mIsVolumeUp;

    public RequestQMTPhysicalVolumeEvent(boolean isVolumeUp) {
        mIsVolumeUp = isVolumeUp;
    }

    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return QMTPlayerBrightVolumePlugin.class;
    }

    public boolean isVolumeUp() {
        return mIsVolumeUp;
    }
}

/*
 * An immutable state event from the headset plugin that records whether a headset was plugged in
 * or unplugged.
 */
package com.tencent.qqlive.plugin.headset;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

/**
 * 耳机（有线或蓝牙）插入或拔出。
 */
public class OnQMTHeadsetStateChangedEvent implements IVMTStateEvent {
    /**
     * True for plugged in and false for unplugged.
     */
    private final boolean mIsPlug;

    public OnQMTHeadsetStateChangedEvent(boolean isPlug) {
        mIsPlug = isPlug;
    }

    @Override
    public Class<? extends VMTBasePlugin> getSender() {
        return QMTHeadsetPlugin.class;
    }

    public boolean isPlug() {
        return mIsPlug;
    }
}

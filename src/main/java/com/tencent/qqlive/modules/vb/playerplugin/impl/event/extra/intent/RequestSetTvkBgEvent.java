/*
 * An intent event carrying a background colour for the inner player as a plain int. getReceiver
 * names VMTPlayerPlugin as its fixed receiver class, so each instance goes to the same plugin.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.extra.intent;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerPlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

/**
 * 设置内部播放器背景颜色 IVMTIntentEvent
 */
public class RequestSetTvkBgEvent implements IVMTIntentEvent {
    /**
     * 需要设置的背景颜色
     */
    private final int mColor;

    public RequestSetTvkBgEvent(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    /**
     * Returns the same class for every instance, so the destination never depends on the colour
     * value.
     */
    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return VMTPlayerPlugin.class;
    }
}

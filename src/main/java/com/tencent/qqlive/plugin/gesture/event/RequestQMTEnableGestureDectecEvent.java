/*
 * An intent event, addressed to the gesture plugin, that carries one flag for switching gesture
 * detection on or off.
 */
package com.tencent.qqlive.plugin.gesture.event;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.gesture.QMTPlayerGesturePlugin;

/**
 * 请求开启或关闭手势检测。
 */
public class RequestQMTEnableGestureDectecEvent implements IVMTIntentEvent {
    /**
     * True asks for detection to be enabled and false asks for it to be disabled.
     */
    public final boolean isEnable;

    public RequestQMTEnableGestureDectecEvent(boolean isEnable) {
        this.isEnable = isEnable;
    }

    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return QMTPlayerGesturePlugin.class;
    }
}

/*
 * An intent event that tells the gesture plugin to put the carried chain at the front, ahead of
 * the existing controllers.
 */
package com.tencent.qqlive.plugin.gesture.event;

import com.tencent.qqlive.plugin.gesture.GestureChain;
import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.gesture.QMTPlayerGesturePlugin;

/**
 * 请求把一个手势控制器插到手势处理链的最前面。
 */
public class RequestQMTAddGestureControllerEvent implements IVMTIntentEvent {
    /**
     * A public final field read directly by the receiver; its name is spelled as it stands and
     * must match at every use.
     */
    public final GestureChain gestrueChain;

    public RequestQMTAddGestureControllerEvent(GestureChain gestrueChain) {
        this.gestrueChain = gestrueChain;
    }

    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return QMTPlayerGesturePlugin.class;
    }
}

/*
 * A state event with no data from the gesture plugin; its type alone marks a finger pressing the
 * player surface.
 */
package com.tencent.qqlive.plugin.gesture.event;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.gesture.QMTPlayerGesturePlugin;

/**
 * 手指按下播放器画面。
 */
public class OnQMTTouchDownEvent implements IVMTStateEvent {

    /**
     * Has no parameters because the event carries no touch details.
     */
    public OnQMTTouchDownEvent() {

    }

    @Override
    public Class<? extends VMTBasePlugin> getSender() {
        return QMTPlayerGesturePlugin.class;
    }
}

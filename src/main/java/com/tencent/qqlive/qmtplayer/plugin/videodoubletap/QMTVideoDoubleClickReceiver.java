package com.tencent.qqlive.qmtplayer.plugin.videodoubletap;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.plugin.gesture.event.OnQMTDoubleTapEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * A double tap on the player pauses or resumes playback.
 */
public class QMTVideoDoubleClickReceiver extends VMTBasePluginReceiver<QMTVideoDoubleClickPlugin> {

    @Subscribe
    public void onDoubleTapEvent(OnQMTDoubleTapEvent event) {
        mAttachedPlugin.dealDoubleClick();
    }
}

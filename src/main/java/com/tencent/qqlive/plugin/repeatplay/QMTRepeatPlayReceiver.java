/*
 * Receiver subscribed to RequestRepeatPlayEvent. It maps the event's flag to a loop style and
 * calls openRepeatPlay on the attached plugin.
 */
package com.tencent.qqlive.plugin.repeatplay;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.plugin.repeatplay.event.RequestRepeatPlayEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * 把循环播放请求转成播放器的循环方式。
 */
public class QMTRepeatPlayReceiver extends VMTBasePluginReceiver<QMTRepeatPlayPlugin> {

    /**
     * 开启循环时使用的循环方式（0 为不循环）。
     */
    public int getLoopBackStyle(boolean isRepeatOrder) {
        // True maps to style 1 and false to 0, so turning repeat off passes 0 to openRepeatPlay.
        return isRepeatOrder ? 1 : 0;
    }

    @Subscribe
    public void onRequestRepeatPlayEvent(RequestRepeatPlayEvent event) {
        mAttachedPlugin.openRepeatPlay(getLoopBackStyle(event.isRepeat()));
    }
}

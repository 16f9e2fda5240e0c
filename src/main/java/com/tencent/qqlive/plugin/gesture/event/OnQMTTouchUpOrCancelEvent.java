/*
 * State event reporting that a touch ended or was cancelled. It carries a scroll state string and
 * names QMTPlayerGesturePlugin as its sender.
 */
package com.tencent.qqlive.plugin.gesture.event;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.gesture.QMTPlayerGesturePlugin;

public class OnQMTTouchUpOrCancelEvent implements IVMTStateEvent {
    /**
     * Set by the creator and returned unchanged by getScrollState.
     */
    private final String mScrollState;

    public OnQMTTouchUpOrCancelEvent(String scrollState) {
        mScrollState = scrollState;
        new StringBuilder().append("触摸结束，滑动状态 = ").append(mScrollState);
    }

    @Override
    public Class<? extends VMTBasePlugin> getSender() {
        return QMTPlayerGesturePlugin.class;
    }

    public String getScrollState() {
        return mScrollState;
    }
}

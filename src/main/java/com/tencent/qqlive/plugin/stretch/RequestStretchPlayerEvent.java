/*
 * Intent event routed to QMTStretchPlugin. It carries a stretch flag and the View to act on, both
 * fixed at construction.
 */
package com.tencent.qqlive.plugin.stretch;

import android.view.View;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

/**
 * 双指缩放画面时请求拉伸（放大）或还原（缩小）。
 */
public class RequestStretchPlayerEvent implements IVMTIntentEvent {
    private final boolean mIsScale;
    /**
     * Holds a direct reference to the view, so the view stays reachable for as long as the event
     * is kept.
     */
    private final View mView;

    public RequestStretchPlayerEvent(boolean isScale, View view) {
        mIsScale = isScale;
        mView = view;
    }

    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return QMTStretchPlugin.class;
    }

    public boolean isScale() {
        return mIsScale;
    }

    public View getView() {
        return mView;
    }
}

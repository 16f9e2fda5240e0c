/*
 * Shows the repeat icon in the more panel when the receiver is attached to a page, and maps the
 * repeat-order flag to a loop-back style number.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.morepanel.repeaticon;

import android.view.View;

import com.tencent.qqlive.plugin.repeatplay.QMTRepeatPlayReceiver;

/**
 * 循环播放接收器
 *
 *
 */
public class QMTMorePanelRepeatReceiver extends QMTRepeatPlayReceiver {

    private RepeatIconViewModel mRepeatIconVM;

    @Override
    protected void onAttachedToPage() {
        // The view model is built once, on the first attach, and reused afterwards; every attach
        // makes it visible again.
        if (mRepeatIconVM == null) {
            mRepeatIconVM = new RepeatIconViewModel(mAttachedPlugin);
        }
        mRepeatIconVM.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLoopBackStyle(boolean isRepeatOrder) {
        // Repeat order gives style 2; anything else gives style 0.
        return isRepeatOrder
             ? 2
             : 0;
    }
}

/*
 * Adapter over Transition.TransitionListener that makes cancel, pause and resume no-ops.
 * Subclasses implement only onTransitionStart and onTransitionEnd.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.view.splitlayout;

import android.transition.Transition;

/**
 * 分屏转场的监听，只关心开始和结束。
 */
public abstract class SplitTransitionListener implements Transition.TransitionListener {
    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}

/*
 * Describes a toast tip: its view and layout params, enter and exit animations, display duration,
 * an integer mutex group and a visibility-change listener.
 */
package com.tencent.qqlive.plugin.tipsmanager.toasttip;

import android.view.View;
import android.view.animation.Animation;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.qqlive.plugin.tipsmanager.OnQMTTipVisibilityChangedListener;

public interface IQMTToastTip {
    Animation getAnimationIn();

    Animation getAnimationOut();

    long getDuration();

    ConstraintLayout.LayoutParams getLayoutParam();

    int getMutexGroup();

    View getView();

    OnQMTTipVisibilityChangedListener getVisibilityChangedListener();
}

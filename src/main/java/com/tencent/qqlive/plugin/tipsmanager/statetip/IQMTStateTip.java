/*
 * A custom state tip supplies its view, optional ConstraintLayout placement and an optional
 * listener that is told when its visibility changes.
 */
package com.tencent.qqlive.plugin.tipsmanager.statetip;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.qqlive.plugin.tipsmanager.OnQMTTipVisibilityChangedListener;

/**
 * 自定义的状态提示（错误、加载），可以为空的只有布局参数和监听。
 */
public interface IQMTStateTip {

    ConstraintLayout.LayoutParams getLayoutParam();

    View getView();

    OnQMTTipVisibilityChangedListener getVisibilityChangedListener();
}

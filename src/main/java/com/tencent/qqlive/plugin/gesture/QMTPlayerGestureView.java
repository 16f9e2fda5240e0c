/*
 * Builds the on-screen gesture layer and wires it to whatever chain the view model publishes.
 * onCreateView makes a PlayerGestureView of zero size pinned to all four parent edges; under
 * ConstraintLayout that means match constraints, so the view fills the parent. When bound, an
 * observer on the view model's chain installs the view into every node and makes the new head the
 * view's controller.
 */
package com.tencent.qqlive.plugin.gesture;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;

public class QMTPlayerGestureView extends VMTBaseView<QMTPlayerGestureViewModel> {
    private static final String TAG = "QMTPlayerGestureView";
    private OnDataChangedObserver<GestureChain> mGestureChainObserver;

    private PlayerGestureView mGestureView;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup parent) {

        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, 0);
        layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;

        mGestureView = new PlayerGestureView(parent.getContext());
        mGestureView.setLayoutParams(layoutParams);
        return mGestureView;
    }

    @Override
    protected void onUnbindViewModel() {
        mGestureChainObserver = null;
    }

    @Override
    protected void onBindViewModel(QMTPlayerGestureViewModel viewModel) {
        mGestureChainObserver = (oldValue, newValue) -> {
            // A null chain is ignored, so the view keeps its previous controller when the head
            // becomes null.
            if (newValue != null && mGestureView != null) {
                newValue.installView(mGestureView);
                mGestureView.installController(newValue);
            }
        };
        viewModel.mCheckGestureChain.addObserver(mGestureChainObserver);
    }
}

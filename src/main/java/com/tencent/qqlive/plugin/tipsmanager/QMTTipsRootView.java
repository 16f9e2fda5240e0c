/*
 * View side of the tips view model. It creates no view of its own; it keeps the player layout it
 * is given and adds or removes tip views on the view model's layer as the view model reports
 * changes. Binding registers this view as the listener and adds every tip view already listed.
 * Unbinding detaches the listener and removes them all.
 */
package com.tencent.qqlive.plugin.tipsmanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTPlayerLayout;

public class QMTTipsRootView extends VMTBaseView<QMTTipsVM> implements QMTTipsVM.OnViewListChangedListener {
    private VMTPlayerLayout mContainer;
    private QMTTipsVM mTipsVM;

    private void initForVM() {
        if (mTipsVM.mTipViews.size() > 0) {
            for (View v : mTipsVM.mTipViews) {
                onAddedView(v);
            }
        }
    }

    @Override
    public void onAddedView(View tipsView) {
        // Changes that arrive before onCreateView has supplied the container are ignored.
        if (mContainer == null) {
            return;
        }
        // A view that already has a parent is not added again, only made visible.
        if (tipsView.getParent() == null) {
            mContainer.addView(tipsView, mTipsVM.getLayer());
        }
        tipsView.setVisibility(View.VISIBLE);
    }

    @Override
    protected View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        mContainer = (VMTPlayerLayout) viewGroup;
        return null;
    }

    @Override
    public void onRemovedView(View tipsView) {
        if (mContainer == null) {
            return;
        }
        mContainer.removeView(tipsView, mTipsVM.getLayer());
        tipsView.setVisibility(View.GONE);
    }

    @Override
    protected void onUnbindViewModel() {
        if (mTipsVM != null) {
            mTipsVM.mListener = null;
            for (View v : mTipsVM.mTipViews) {
                onRemovedView(v);
            }
        }
    }

    @Override
    protected void onBindViewModel(QMTTipsVM boundViewModel) {
        if(boundViewModel != null) {
            this.mTipsVM = boundViewModel;
            mTipsVM.mListener = this;
            initForVM();
        }
    }
}

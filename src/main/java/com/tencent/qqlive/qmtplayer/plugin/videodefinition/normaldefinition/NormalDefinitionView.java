/*
 * Shows the normal definition list by hosting a NormalQualityListView created in onCreateView and
 * wiring it to a NormalDefinitionViewModel when the model is bound. On bind, the list view
 * receives the model's play-state and selected listeners. An observer on the model's refresh field
 * also forwards each non-null value to refreshData. Unbinding reverses both links, drops the
 * references and calls clear(). The listeners are wired only if the list view already exists at
 * bind time, so onCreateView has to run before onBindViewModel.
 */
package com.tencent.qqlive.qmtplayer.plugin.videodefinition.normaldefinition;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.normaldefinition.view.NormalQualityListView;

public class NormalDefinitionView extends VMTBaseView<NormalDefinitionViewModel> {
    private NormalDefinitionViewModel mNormalDefinitionViewModel;
    private NormalQualityListView mNormalQualityListView;

    /**
     * Runs on each change of the model's refresh flag; it does nothing once unbind has nulled the
     * list view, or when the new value is null.
     */
    private final OnDataChangedObserver<Boolean> mOnRefreshListenerObserver = new OnDataChangedObserver<Boolean>() {
        @Override
        public void onDataChanged(Boolean oldValue, Boolean newValue) {
            if (mNormalQualityListView != null && newValue != null) {
                mNormalQualityListView.refreshData(newValue);
            }
        }
    };

    @Override
    protected View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // The list view gets a method reference rather than an activity, so it resolves the
        // activity from this view each time it calls it.
        mNormalQualityListView = new NormalQualityListView(viewGroup.getContext(), this::getActivity);
        return mNormalQualityListView;
    }

    @Override
    protected void onUnbindViewModel() {
        // Only a bound model has listeners and an observer to detach; nulling the listeners stops
        // the list view from calling into a model that is going away.
        if (mNormalDefinitionViewModel != null) {
            if (mNormalQualityListView != null){
                mNormalQualityListView.setOnPlayStateListener(null);
                mNormalQualityListView.setOnSelectedListener(null);
            }

            mNormalDefinitionViewModel.mRefreshField.removeObserver(mOnRefreshListenerObserver);
        }

        // After this, binding again without a fresh onCreateView leaves the listeners unset,
        // because the wiring below checks that the list view exists.
        mNormalDefinitionViewModel = null;
        mNormalQualityListView = null;
        clear();
    }

    @Override
    protected void onBindViewModel(NormalDefinitionViewModel normalDefinitionViewModel) {
        // A null model is ignored, and whatever was bound before stays bound.
        if (normalDefinitionViewModel != null) {
            mNormalDefinitionViewModel = normalDefinitionViewModel;

            if (mNormalQualityListView != null) {
                mNormalQualityListView.setOnPlayStateListener(mNormalDefinitionViewModel.getPlayStateListener());
                mNormalQualityListView.setOnSelectedListener(mNormalDefinitionViewModel.getSelectedListener());
            }

            // Pairs with removeObserver in onUnbindViewModel; without that removal the model would
            // keep calling this view after unbind.
            mNormalDefinitionViewModel.mRefreshField.addObserver(mOnRefreshListenerObserver);
        }
    }
}

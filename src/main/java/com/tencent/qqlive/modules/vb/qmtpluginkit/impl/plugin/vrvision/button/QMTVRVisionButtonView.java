/*
 * Supplies the VR vision button view: it inflates the small VR vision layout and points the root
 * view's click listener at the bound model's listener. It clears that listener again on unbind.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.vrvision.button;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.vrvision.R;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;

public class QMTVRVisionButtonView extends VMTBaseView<QMTVRVisionButtonViewModel> {
    /**
     * Does nothing while no root view exists, so a listener set before the view is created is
     * dropped.
     */
    private void setOnClickListener(View.OnClickListener listener) {
        View rootView = getView();
        if (rootView == null) {
            return;
        }
        rootView.setOnClickListener(listener);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        View rootView = getView();
        // Returning the existing root keeps a single inflated instance across repeated creation
        // calls, so its listener state is not replaced.
        if (rootView != null) {
            return rootView;
        }
        return XMLParseInstrumentation.inflate(inflater, R.layout.qmt_component_small_vr_vision, parent, false);
    }

    @Override
    protected void onUnbindViewModel() {
        // Passing null detaches the previous model's listener, so clicks on a reused root no
        // longer reach an unbound model.
        setOnClickListener(null);
    }

    @Override
    protected void onBindViewModel(QMTVRVisionButtonViewModel viewModel) {
        setOnClickListener(viewModel.mClickListener);
    }
}

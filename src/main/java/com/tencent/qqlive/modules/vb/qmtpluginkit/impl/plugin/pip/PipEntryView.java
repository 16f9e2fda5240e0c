/*
 * Inflates the small picture-in-picture entry and forwards clicks on its root view to the bound
 * view model's listener.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.pip;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;

public class PipEntryView extends VMTBaseView<PipEntryComponentViewModel> {
    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        int layout = getLayout();
        // The instrumentation inflate is used when the inflater is a LayoutInflater; the plain
        // inflate is the other branch.
        return !(inflater instanceof LayoutInflater) ? inflater.inflate(layout, container, false)
                : XMLParseInstrumentation.inflate(inflater, layout, container, false);
    }

    @Override
    protected void onBindViewModel(PipEntryComponentViewModel viewModel) {
        if (getView() != null) {
            getView().setOnClickListener(viewModel.mOnClickListener);
        }
    }

    @Override
    protected void onUnbindViewModel() {
        if (getView() != null) {
            // Clearing the listener on unbind stops the view from calling into a view model that
            // is no longer bound.
            getView().setOnClickListener(null);
        }
    }

    /**
     * Subclasses can override this to inflate a different layout.
     */
    protected int getLayout() {
        return R.layout.qmt_component_small_entry_pip;
    }
}

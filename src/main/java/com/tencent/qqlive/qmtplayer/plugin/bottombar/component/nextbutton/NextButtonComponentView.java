/*
 * Inflates the next-button layout, reusing an existing root view, and routes clicks on that root
 * view to the listener held by the bound view model. Binding installs the model's listener and
 * unbinding clears it. Both do nothing if no view exists yet.
 */
package com.tencent.qqlive.qmtplayer.plugin.bottombar.component.nextbutton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.qmtplayer.plugin.bottombar.R;

public class NextButtonComponentView extends VMTBaseView<NextButtonComponentViewModel> {

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // 考虑View不用销毁的情况
        if (getView() != null) {
            return getView();
        }

        int layoutId = R.layout.qmt_component_bottombar_nextbutton;
        if (!(inflater instanceof LayoutInflater)) {
            return inflater.inflate(layoutId, container, false);
        }
        return XMLParseInstrumentation.inflate(inflater, layoutId, container, false);
    }

    @Override
    protected void onBindViewModel(NextButtonComponentViewModel viewModel) {
        setOnClickListener(viewModel.mOnClickListener);
    }

    @Override
    protected void onUnbindViewModel() {
        setOnClickListener(null);
    }

    /**
     * Attaches the listener to the root view only; a null listener detaches it.
     */
    private void setOnClickListener(View.OnClickListener l) {
        View rootView = getView();
        if (rootView == null) {
            return;
        }
        rootView.setOnClickListener(l);
    }
}

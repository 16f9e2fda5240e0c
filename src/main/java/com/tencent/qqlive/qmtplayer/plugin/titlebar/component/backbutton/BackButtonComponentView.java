/*
 * Inflates the back button layout and sets its click handler to the listener held by the bound
 * view model. On unbind the handler is cleared, so the button no longer calls into an old model.
 * Both paths go through setOnClickListener.
 */
package com.tencent.qqlive.qmtplayer.plugin.titlebar.component.backbutton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.qmtplayer.plugin.titlebar.R;

public class BackButtonComponentView extends VMTBaseView<BackButtonComponentViewModel> {
    @Override
    protected void onUnbindViewModel() {
        setOnClickListener(null);
    }

    @Override
    protected void onBindViewModel(final BackButtonComponentViewModel viewModel) {
        // 替换回调
        setOnClickListener(viewModel.onClickListener);
    }

    /**
     * When no view exists yet the listener is dropped, not stored for later.
     */
    private void setOnClickListener(final View.OnClickListener onClickListener) {
        final View view = getView();
        if (view == null) {
            return;
        }
        view.setOnClickListener(onClickListener);
    }

    @Override
    protected View onCreateView(final LayoutInflater inflater, final ViewGroup parent) {
        // Returns the view that already exists instead of inflating a second copy.
        if (getView() != null) {
            return getView();
        }

        return XMLParseInstrumentation.inflate(inflater, R.layout.qmt_component_titlebar_backbutton, parent, false);
    }
}

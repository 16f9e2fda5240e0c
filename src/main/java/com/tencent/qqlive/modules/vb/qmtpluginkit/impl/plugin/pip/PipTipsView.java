/*
 * Shows picture-in-picture tip text. Binding attaches an observer to the view model's tip field,
 * which toggles visibility and sets the text. Unbinding detaches that observer.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.pip;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;

public class PipTipsView extends VMTBaseView<PipTipsComponentViewModel> {

    protected OnDataChangedObserver<String> observer;

    private PipTipsComponentViewModel viewModel;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        if (getView() != null) {
            return getView();
        }
        int layout = R.layout.qmt_component_pip_tips;
        View tips = !(inflater instanceof LayoutInflater) ? inflater.inflate(layout, container, false)
                : XMLParseInstrumentation.inflate(inflater, layout, container, false);
        return tips;
    }

    @Override
    protected void onBindViewModel(PipTipsComponentViewModel viewModel) {
        // A fresh observer is made on each bind and replaces the field. Unbind can therefore
        // remove only the most recent one.
        observer = new OnDataChangedObserver<String>() {
                    @Override
                    public void onDataChanged(String oldValue, String newValue) {
                        if (getView() == null) {
                            return;
                        }
                        if (newValue == null) {
                            // INVISIBLE rather than GONE, so the tip keeps its layout space.
                            getView().setVisibility(View.INVISIBLE);
                        } else {
                            getView().setVisibility(View.VISIBLE);
                        }
                        // Text is applied only when the inflated root is itself a TextView; a null
                        // value clears it.
                        if (getView() instanceof TextView) {
                            ((TextView) getView()).setText(newValue);
                        }
                    }
                };
        viewModel.mTipsField.addObserver(observer);
        this.viewModel = viewModel;
    }

    @Override
    protected void onUnbindViewModel() {
        // The null check makes a second unbind a no-op.
        if (viewModel != null) {
            viewModel.mTipsField.removeObserver(observer);
            viewModel = null;
        }
    }
}

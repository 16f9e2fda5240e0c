/*
 * Renders picture-in-picture playback progress in a ProgressBar. On bind, an observer on the view
 * model's progress field scales each value to the bar's max and clamps it. On unbind, that
 * observer is removed and the bar is reset to zero.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.pip;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;

public class PipProgressBarComponentView extends VMTBaseView<PipProgressBarComponentViewModel> {

    private ProgressBar mProcessBar;

    private PipProgressBarComponentViewModel mViewModel;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Returns the existing root on later calls, so mProcessBar stays the bar that was first
        // inflated.
        if (getView() != null) {
            return getView();
        }
        int layout = R.layout.qmt_component_pip_progress;
        mProcessBar = (ProgressBar) (!(inflater instanceof LayoutInflater)
                ? inflater.inflate(layout, container, false)
                : XMLParseInstrumentation.inflate(inflater, layout, container, false));
        return mProcessBar;
    }

    @Override
    protected void onBindViewModel(PipProgressBarComponentViewModel viewModel) {
        if (viewModel == null) {
            onUnbindViewModel();
            return;
        }
        // A single observer instance is reused across binds, so a later unbind removes exactly
        // what was added.
        if (mProcessInfoObserver == null) {
            mProcessInfoObserver = new OnDataChangedObserver<Float>() {
                @Override
                public void onDataChanged(Float oldValue, Float newValue) {
                    if (newValue == null) {
                        mProcessBar.setProgress(0);
                        mProcessBar.setSecondaryProgress(0);
                    } else {
                        // For example, with max 100, the value 0.25 gives 25, 1.3 gives 130 which
                        // clamps to 100, and -0.1 gives -10 which clamps to 0.
                        int currentPos = Math.round( newValue* mProcessBar.getMax());
                        currentPos = Math.min(mProcessBar.getMax(), currentPos);
                        currentPos = Math.max(0, currentPos);
                        mProcessBar.setProgress(currentPos);
                    }
                }
            };
        }
        viewModel.processInfoField.addObserver(mProcessInfoObserver);
        mViewModel = viewModel;
    }

    @Override
    protected void onUnbindViewModel() {
        if (mProcessInfoObserver != null && mViewModel != null) {
            mViewModel.processInfoField.removeObserver(mProcessInfoObserver);
        }
        mViewModel = null;
        // Assumes onCreateView has already run, since mProcessBar is dereferenced without a check.
        mProcessBar.setProgress(0);
        mProcessBar.setSecondaryProgress(0);
    }

    private OnDataChangedObserver<Float> mProcessInfoObserver;
}

/*
 * Shows a time value from the view model in the bottom bar's duration widget and keeps it current
 * while bound. onCreateView reuses an existing root view or inflates the duration layout.
 * onBindViewModel adds an observer to the model's duration field that pushes each new value into
 * the widget, then applies the alignment the model asks for. onUnbindViewModel removes that
 * observer from the model recorded at bind time.
 */
package com.tencent.qqlive.qmtplayer.plugin.bottombar.component.duration;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.qmtplayer.plugin.bottombar.R;
import com.tencent.qqlive.qmtplayer.plugin.bottombar.component.duration.durationview.DurationTextView;

public class DurationComponentView extends VMTBaseView<DurationComponentViewModel> {

    /**
     * Kept so the exact instance added at bind can be removed again at unbind.
     */
    private OnDataChangedObserver<Long> observer;
    /**
     * Model the observer was added to, or null when unbound, so unbinding removes the observer at
     * most once.
     */
    private DurationComponentViewModel boundViewModel;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // 考虑View不用销毁的情况
        if (getView() != null) {
            return getView();
        }

        int layoutId = R.layout.qmt_component_bottombar_duration;
        if (!(inflater instanceof LayoutInflater)) {
            return inflater.inflate(layoutId, container, false);
        }
        return XMLParseInstrumentation.inflate(inflater, layoutId, container, false);
    }

    @Override
    protected void onBindViewModel(DurationComponentViewModel viewModel) {
        // A null duration is shown as 0 ms.
        observer = (oldTime, newTime) -> {
            if (getView() instanceof TextView) {
                ((DurationTextView) getView()).setTime(newTime == null ? 0 : newTime);
            }
        };

        viewModel.mDurationField.addObserver(observer);
        boundViewModel = viewModel;

        // 设置 gravity
        if (getView() instanceof TextView) {
            // The model gives right alignment for a total duration and left alignment for a
            // current one, both vertically centred.
            int gravity = viewModel.getGravity();
            ((TextView) getView()).setGravity(gravity);
        }
    }

    @Override
    protected void onUnbindViewModel() {
        if (boundViewModel != null) {
            boundViewModel.mDurationField.removeObserver(observer);
            boundViewModel = null;
        }
    }
}

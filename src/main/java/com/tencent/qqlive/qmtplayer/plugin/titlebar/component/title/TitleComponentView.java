/*
 * Shows the bound view model's title in the inflated TextView. Binding registers an observer on
 * the model's title field that writes each new value into the view. Unbinding removes that
 * observer from the same model, which is kept in boundViewModel for this purpose.
 */
package com.tencent.qqlive.qmtplayer.plugin.titlebar.component.title;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.qmtplayer.plugin.titlebar.R;

public class TitleComponentView extends VMTBaseView<TitleComponentViewModel> {
    private OnDataChangedObserver<CharSequence> observer;
    private TitleComponentViewModel boundViewModel;

    @Override
    protected void onBindViewModel(final TitleComponentViewModel viewModel) {
        // 监听标题变化并更新显示
        this.observer = new OnDataChangedObserver<CharSequence>() {
            @Override
            public void onDataChanged(final CharSequence oldValue, final CharSequence newValue) {
                // The instanceof test is false for a null view and for a root that is not a
                // TextView, so title changes are ignored in both cases.
                if (getView() instanceof TextView) {
                    ((TextView) getView()).setText(newValue);
                }
            }
        };
        viewModel.mTitleField.addObserver(observer);
        boundViewModel = viewModel;

    }

    @Override
    protected void onUnbindViewModel() {
        // The null check makes an unbind with no earlier bind, or a second unbind, do nothing.
        if (boundViewModel != null) {
            boundViewModel.mTitleField.removeObserver(observer);
            boundViewModel = null;
        }
    }

    @Override
    protected View onCreateView(final LayoutInflater inflater, final ViewGroup parent) {
        if (getView() != null) {
            return getView();
        }
        return XMLParseInstrumentation.inflate(inflater, R.layout.qmt_component_titlebar_title, parent, false);
    }
}

/*
 * Shows a play or pause icon from the view model's playing flag and routes clicks on the root view
 * to the model's listener. Unlike the reuse check in the other bottom-bar components, onCreateView
 * inflates a fresh layout on every call. Binding sets the click listener and adds an observer to
 * isPlayingField. Unbinding clears the listener and removes that observer from the model recorded
 * at bind time.
 */
package com.tencent.qqlive.qmtplayer.plugin.bottombar.component.playbutton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.qmtplayer.plugin.bottombar.R;

public class PlayButtonComponentView extends VMTBaseView<PlayButtonComponentViewModel> {

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        int layoutId = R.layout.qmt_component_bottombar_playbutton;
        if (!(inflater instanceof LayoutInflater)) {
            return inflater.inflate(layoutId, container, false);
        }
        return XMLParseInstrumentation.inflate(inflater, layoutId, container, false);
    }

    private OnDataChangedObserver<Boolean> observer;
    /**
     * Model the observer was added to, or null when unbound, so removal happens at most once.
     */
    private PlayButtonComponentViewModel boundViewModel;

    @Override
    protected void onBindViewModel(PlayButtonComponentViewModel viewModel) {
        setOnClickListener(viewModel.onClickListener);

        observer = (oldIsPlaying, isPlaying) -> {
            if (getView() instanceof ImageView) {
                // A null or false flag shows the play icon; only true shows pause.
                if (isPlaying == null || !isPlaying) {
                    ((ImageView) getView()).setImageResource(R.drawable.player_ctrl_icon_play);
                } else {
                    ((ImageView) getView()).setImageResource(R.drawable.player_ctrl_icon_pause);
                }
            }
        };

        viewModel.isPlayingField.addObserver(observer);
        boundViewModel = viewModel;
    }

    @Override
    protected void onUnbindViewModel() {
        setOnClickListener(null);
        if (boundViewModel != null) {
            boundViewModel.isPlayingField.removeObserver(observer);
            boundViewModel = null;
        }
    }

    private void setOnClickListener(View.OnClickListener l) {
        View rootView = getView();
        if (rootView == null) {
            return;
        }
        rootView.setOnClickListener(l);
    }

}

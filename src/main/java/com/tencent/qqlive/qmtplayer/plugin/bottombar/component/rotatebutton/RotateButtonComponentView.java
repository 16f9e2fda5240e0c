/*
 * Shows the bottom-bar rotate button as an ImageView whose icon follows the screen mode. Binding a
 * view model installs its click listener and observes its screen-value field. Each change then
 * calls updateImgRes, which swaps the icon or hides the button. Unbinding removes both, so binds
 * and unbinds must be paired.
 */
package com.tencent.qqlive.qmtplayer.plugin.bottombar.component.rotatebutton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.qmtplayer.plugin.bottombar.R;

public class RotateButtonComponentView extends VMTBaseView<RotateButtonComponentViewModel> {
    private RotateButtonComponentViewModel mRotateButtonComponentViewModel;
    private OnDataChangedObserver<ScreenValue> mScreenValueObserver;

    /**
     * Does nothing when the view has not been created yet, so a listener passed before then is
     * dropped.
     */
    private void setOnClickListener(View.OnClickListener onClickListener) {
        final View view = getView();
        if (view == null) {
            return;
        }
        view.setOnClickListener(onClickListener);
    }

    @Override
    protected View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Returning the existing view makes repeated calls reuse one inflated view.
        if (getView() != null) {
            return getView();
        }
        // The layout is inflated without attaching it to the parent; the parent only supplies
        // layout parameters.
        return !(layoutInflater instanceof LayoutInflater)
                ? layoutInflater.inflate(R.layout.qmt_component_bottombar_rotate, viewGroup, false)
                : XMLParseInstrumentation.inflate(layoutInflater, R.layout.qmt_component_bottombar_rotate, viewGroup, false);
    }

    @Override
    protected void onBindViewModel(RotateButtonComponentViewModel rotateButtonComponentViewModel) {
        setOnClickListener(rotateButtonComponentViewModel.onClickListener);
        mRotateButtonComponentViewModel = rotateButtonComponentViewModel;
        // The method reference is kept in a field so unbinding removes this same observer
        // instance; writing this::updateImgRes again there would create a different object.
        mScreenValueObserver = this::updateImgRes;
        mRotateButtonComponentViewModel.mScreenValueField.addObserver(mScreenValueObserver);
    }

    @Override
    protected void onUnbindViewModel() {
        setOnClickListener(null);
        if (mRotateButtonComponentViewModel != null) {
            mRotateButtonComponentViewModel.mScreenValueField.removeObserver(mScreenValueObserver);
        }
        mRotateButtonComponentViewModel = null;
        mScreenValueObserver = null;
    }

    public void updateImgRes(ScreenValue oldValue, ScreenValue newValue) {
        if (getView() != null && getView() instanceof ImageView) {
            ImageView imageView = (ImageView) (getView());
            // Each call shows the button first, so a supported value after a hidden state brings
            // it back.
            imageView.setVisibility(ImageView.VISIBLE);
            // Small vertical shows the vertical fullscreen icon, full vertical shows the vertical
            // miniscreen icon and small common shows the fullscreen icon; any other value,
            // including null, hides the button.
            if (newValue == ScreenValue.SMALL_VERTICAL_SCREEN) {
                imageView.setImageResource(R.drawable.player_icon_fullscreen_vertical);
            } else if (newValue == ScreenValue.FULL_VERTICAL_SCREEN) {
                imageView.setImageResource(R.drawable.player_icon_miniscreen_vertical);
            } else if (newValue == ScreenValue.SMALL_COMMON_SCREEN) {
                imageView.setImageResource(R.drawable.player_icon_fullscreen);
            } else {
                imageView.setVisibility(ImageView.GONE);
            }

        }
    }
}

/*
 * Supplies the ad view as an empty FrameLayout that is constrained to every edge of its parent. It
 * has nothing to bind from its view model.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;

public class VMTPlayerPluginAdView extends VMTBaseView<PlayerPluginAdViewModel> {

    @Override
    protected View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Zero width and height, combined with constraints on all four parent edges, make
        // ConstraintLayout stretch the layout to fill the parent.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, 0);
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        // Built from the application context rather than the parent's own context.
        FrameLayout adLayout = new FrameLayout(viewGroup.getContext().getApplicationContext());
        adLayout.setLayoutParams(params);
        return adLayout;
    }

    @Override
    protected void onBindViewModel(PlayerPluginAdViewModel playerPluginAdViewModel) {

    }

    @Override
    protected void onUnbindViewModel() {

    }
}

/*
 * Holds the observable state for the player plugin's video view and places that view on the video
 * layer.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl;

import android.view.animation.Animation;

import com.tencent.qqlive.modules.vb.playerplugin.impl.event.extra.intent.RequestSetTvkLayoutParamsEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTLayerEnum;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBasePluginViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;

public class PlayerPluginViewModel extends VMTBasePluginViewModel {

    /**
     * Starts as FALSE and, unlike the other three observables, is left untouched by
     * resetObservables, so the paused flag survives a reset.
     */
    public final VMTObservableData<Boolean> pausedState = new VMTObservableData<>(Boolean.FALSE);
    public final VMTObservableData<Animation> animationData = new VMTObservableData<>();
    public final VMTObservableData<Integer> progressData = new VMTObservableData<>();
    public final VMTObservableData<RequestSetTvkLayoutParamsEvent.LayoutParams> layoutParamsData = new VMTObservableData<>();

    public PlayerPluginViewModel(VMTBasePlugin<?, ?, ?> plugin) {
        super(plugin);
    }

    /**
     * Clears animation, progress and layout-params data to null; package-private, so only code in
     * this package can trigger it.
     */
    void resetObservables() {
        animationData.set(null);
        progressData.set(null);
        layoutParamsData.set(null);
    }

    @Override
    public Class<? extends VMTBaseView<? extends VMTBasePluginViewModel>> getDefaultViewType() {
        // Names the view class created for this view model unless another view type is supplied.
        return VMTPlayerPluginVideoView.class;
    }

    @Override
    public VMTLayerEnum getLayer() {
        return VMTLayerEnum.VIDEO_LAYER;
    }
}

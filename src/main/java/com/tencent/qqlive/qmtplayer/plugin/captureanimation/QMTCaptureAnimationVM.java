/*
 * Holds the state the capture animation view reacts to, which is an observable animate flag and a
 * listener that hides the plugin when the fade ends. The plugin sets the flag and the view
 * observes it. The view also attaches this listener to its animation, so visibility returns to
 * GONE after each run. The view type is QMTCaptureAnimationView, drawn on the floating layer.
 */
package com.tencent.qqlive.qmtplayer.plugin.captureanimation;

import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTLayerEnum;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBasePluginViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseViewModel;

public class QMTCaptureAnimationVM extends VMTBasePluginViewModel {
    /**
     * Starts as null and is set to true by the plugin for each capture, which the bound view
     * treats as a start signal.
     */
    public VMTObservableData<Boolean> animateField = new VMTObservableData<>(null, VMTObservableData.COMPARATOR_NULL);
    /**
     * Shared with the view, which installs it on its fade animation when binding.
     */
    public Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        // Hiding here means the overlay stays gone until the next capture sets it VISIBLE again.
        @Override
        public void onAnimationEnd(Animation animation) {
            //关闭插件
            setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    public QMTCaptureAnimationVM(VMTBasePlugin<?, ?, ?> plugin) {
        super(plugin);
    }

    @Nullable
    @Override
    public Class<? extends VMTBaseView<? extends VMTBaseViewModel>> getDefaultViewType() {
        return QMTCaptureAnimationView.class;
    }

    @NonNull
    @Override
    protected VMTLayerEnum getLayer() {
        // Floating layer, so the fade is drawn over the other player layers.
        return VMTLayerEnum.FLOATING_LAYER;
    }
}

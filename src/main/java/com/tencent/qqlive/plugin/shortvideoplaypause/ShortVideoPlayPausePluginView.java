/*
 * Shows a pause indicator over the video. The view observes the view model's playing flag: when
 * the flag turns false it plays a short zoom-in fade and makes the view visible, and when it turns
 * true it hides the view. The observer is attached in onBindViewModel and detached in
 * onUnbindViewModel. The bound view model is kept so the same instance it was added to is the one
 * it is removed from. No UI components are installed into this container.
 */
package com.tencent.qqlive.plugin.shortvideoplaypause;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseContainerView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseUIComponentViewModel;

import java.util.List;

public class ShortVideoPlayPausePluginView extends VMTBaseContainerView<ShortVideoPlayPausePluginViewModel> {
    /**
     * A single observer instance is used for every bind, so addObserver and removeObserver refer
     * to the same object.
     */
    private final OnDataChangedObserver<Boolean> observer = new OnDataChangedObserver<Boolean>() {
        @Override
        public void onDataChanged(Boolean oldData, Boolean newData) {
            if (getView() == null) {
                return;
            }
            // A false flag means playback is not running, so the indicator appears.
            if (!newData) {
                AnimationSet animationSet = new AnimationSet(true);
                // Fades from fully transparent up to 0.6 alpha over 100 ms.
                AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 0.6f);
                alphaAnimation.setDuration(100);
                animationSet.addAnimation(alphaAnimation);
                // Shrinks from 15 times its size to normal size around the view's own centre (0.5,
                // 0.5 relative to itself), also over 100 ms. Because the AnimationSet shares its
                // interpolator, both parts move in step.
                ScaleAnimation scaleAnimation = new ScaleAnimation(
                        15, 1,
                        15, 1,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f
                );
                scaleAnimation.setDuration(100);
                animationSet.addAnimation(scaleAnimation);
                getView().startAnimation(animationSet);
                getView().setVisibility(View.VISIBLE);
            } else {
                getView().setVisibility(View.INVISIBLE);
            }
        }
    };

    private ShortVideoPlayPausePluginViewModel boundViewModel;

    @Override
    public List<Class<? extends VMTBaseUIComponentViewModel>> getSupportedUIComponentVMs() {
        // No UI component view models are hosted by this view.
        return null;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Returns the already created view instead of inflating a second copy.
        if(getView() != null) {
            return getView();
        }
        return XMLParseInstrumentation.inflate(inflater, R.layout.short_video_play, container, false);
    }

    @Override
    protected void onBindViewModel(ShortVideoPlayPausePluginViewModel viewModel) {
        // The observer is removed in onUnbindViewModel.
        boundViewModel = viewModel;
        viewModel.isPlayingField.addObserver(observer);
    }

    @Override
    protected void onUnbindViewModel() {
        if (boundViewModel != null) {
            // Removes the observer from the view model it was added to, not from whichever one is
            // current. Clearing the field makes a repeated unbind do nothing.
            boundViewModel.isPlayingField.removeObserver(observer);
            boundViewModel = null;
        }
    }

    @Override
    public boolean onInstallUIComponent(VMTBaseUIComponentViewModel componentViewModel) {
        return false;
    }

    @Override
    public void onUninstallUIComponent(VMTBaseUIComponentViewModel componentViewModel) {

    }
}

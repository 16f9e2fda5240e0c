/*
 * Hosts the player's rendering view inside a full-size FrameLayout and keeps it in step with a
 * bound PlayerPluginViewModel. Binding registers four observers: pausedState chooses which kind of
 * video view to create, animationData starts or clears an animation, progressData sets the
 * background colour, and layoutParamsData resizes or moves the view. videoView stays null until
 * the first non-null pausedState value arrives, so the other three observers do nothing before
 * then. Unbinding removes the observers and drops the model.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.qqlive.modules.vb.playerplugin.impl.event.extra.intent.RequestSetTvkLayoutParamsEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;

import videoview.VideoViewFactory;

/**
 * 视频布局
 */
public class VMTPlayerPluginVideoView extends VMTBaseView<PlayerPluginViewModel> {

    /**
     * Created in onCreateView, and updateVideoViewType does nothing while it is still null.
     */
    private ViewGroup container;
    @Nullable
    private View videoView;
    /**
     * Kind of the current video view. Null means no view has been built in this container yet, so
     * the next pausedState value always builds one.
     */
    private Boolean useSurfaceView;
    /**
     * Full-size defaults given to each newly created video view. They serve as the base when
     * layoutParamsData overrides some fields, and they are restored when that value becomes null.
     */
    private FrameLayout.LayoutParams videoLayoutParams;
    @Nullable
    private PlayerPluginViewModel viewModel;

    private final OnDataChangedObserver<Boolean> playingObserver = (oldValue, newValue) -> {
        onPlayingChanged(oldValue, newValue);
    };

    private final OnDataChangedObserver<Animation> animationObserver = (oldValue, newValue) -> {
        onAnimationChanged(oldValue, newValue);
    };

    private final OnDataChangedObserver<Integer> backgroundObserver = (oldValue, newValue) -> {
        onBackgroundChanged(oldValue, newValue);
    };

    private final OnDataChangedObserver<RequestSetTvkLayoutParamsEvent.LayoutParams> layoutParamsObserver = new OnDataChangedObserver<RequestSetTvkLayoutParamsEvent.LayoutParams>() {
        @Override
        public void onDataChanged(@Nullable RequestSetTvkLayoutParamsEvent.LayoutParams oldValue, @Nullable RequestSetTvkLayoutParamsEvent.LayoutParams newValue) {
            // Changes that arrive before any video view exists are dropped.
            if (null != videoView) {
                if (newValue == null) {
                    videoView.setLayoutParams(videoLayoutParams);
                } else {
                    FrameLayout.LayoutParams finalLayoutParams = buildLayoutParams(newValue);
                    videoView.setLayoutParams(finalLayoutParams);
                }
            }
        }
    };

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        container = new FrameLayout(parent.getContext());
        // useSurfaceView is reset together with the new container, so the next pausedState value
        // creates a video view in it even if its kind matches the previous one.
        useSurfaceView = null;
        // Zero width and height, with all four edges tied to the parent, make the container fill a
        // ConstraintLayout parent.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, 0);
        layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        container.setLayoutParams(layoutParams);
        return container;
    }

    @Override
    protected void onUnbindViewModel() {
        // The null check turns a second unbind, or an unbind with no earlier bind, into a no-op.
        if (null != this.viewModel) {
            viewModel.resetObservables();
            viewModel.pausedState.removeObserver(playingObserver);
            viewModel.animationData.removeObserver(animationObserver);
            viewModel.progressData.removeObserver(backgroundObserver);
            viewModel.layoutParamsData.removeObserver(layoutParamsObserver);
            viewModel = null;
        }
    }

    private void onPlayingChanged(@Nullable Boolean oldValue, @Nullable Boolean newValue) {
        if (newValue != null) {
            // The pausedState value is passed as the surface-view flag. A null value leaves the
            // current view in place.
            updateVideoViewType(newValue);
        }
    }

    private void onAnimationChanged(@Nullable Animation oldValue, @Nullable Animation newValue) {
        if (null != this.videoView) {
            if (newValue != null) {
                this.videoView.startAnimation(newValue);
            } else {
                this.videoView.clearAnimation();
            }
        }
    }

    /**
     * 背景色，未设置时为黑色。
     */
    private void onBackgroundChanged(@Nullable Integer oldValue, @Nullable Integer newValue) {
        if (null != videoView) {
            if (newValue != null) {
                videoView.setBackgroundColor(newValue);
            } else {
                videoView.setBackgroundColor(Color.BLACK);
            }
        }
    }

    /**
     * Starts from a copy of videoLayoutParams and overrides only the fields the request sets. For
     * example, a request with width 300 and left 20 gives width 300, left margin 20, height
     * MATCH_PARENT and the other margins 0. Callers reach this only when videoView exists, so
     * videoLayoutParams is already set.
     */
    private FrameLayout.LayoutParams buildLayoutParams(RequestSetTvkLayoutParamsEvent.LayoutParams layoutParams) {
        FrameLayout.LayoutParams result = new FrameLayout.LayoutParams(videoLayoutParams);
        if (layoutParams.getHeight() != null) {
            result.height = layoutParams.getHeight();
        }
        if (layoutParams.getWidth() != null) {
            result.width = layoutParams.getWidth();
        }
        if (layoutParams.getRight() != null) {
            result.rightMargin = layoutParams.getRight();
        }
        if (layoutParams.getTop() != null) {
            result.topMargin = layoutParams.getTop();
        }
        if (layoutParams.getBottom() != null) {
            result.bottomMargin = layoutParams.getBottom();
        }
        if (layoutParams.getLeft() != null) {
            result.leftMargin = layoutParams.getLeft();
        }
        return result;
    }

    @Override
    protected void onBindViewModel(PlayerPluginViewModel viewModel) {
        viewModel.pausedState.addObserver(playingObserver);
        viewModel.animationData.addObserver(animationObserver);
        viewModel.progressData.addObserver(backgroundObserver);
        viewModel.layoutParamsData.addObserver(layoutParamsObserver);
        // The model is stored after registration so onUnbindViewModel can later remove exactly
        // these observers.
        this.viewModel = viewModel;
    }

    private void updateVideoViewType(final boolean switch2SurfaceView) {
        if (null == container) {
            VMTPlayerLogger.i("VMTPlayerPluginVideoView", "updateVideoViewType mContainer is null");
            return;
        }
        if (null != useSurfaceView && switch2SurfaceView == useSurfaceView) {
            VMTPlayerLogger.i("VMTPlayerPluginVideoView", "updateVideoViewType useSurfaceView not changed:" + useSurfaceView);
            return;
        }
        VMTPlayerLogger.i("VMTPlayerPluginVideoView", "updateVideoViewType useSurfaceView:" + switch2SurfaceView);
        useSurfaceView = switch2SurfaceView;
        // Built with the application context rather than the container's. The new view replaces
        // every child of the container. Background, animation and custom layout params set on the
        // previous view are not reapplied here.
        videoView = (View) VideoViewFactory.createVideoView(container.getContext().getApplicationContext(), switch2SurfaceView);
        videoLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoView.setLayoutParams(videoLayoutParams);
        container.removeAllViews();
        container.addView(videoView);
    }
}

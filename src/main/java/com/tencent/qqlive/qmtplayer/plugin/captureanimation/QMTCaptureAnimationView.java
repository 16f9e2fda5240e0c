/*
 * Inflates the capture overlay layout and plays a fade on it whenever the view model's animate
 * flag becomes true. On bind it builds the animation once and attaches the view model's listener,
 * so the view model hides itself when the fade ends. It then subscribes to the flag and keeps a
 * reference to the view model so unbinding can drop that subscription. No UI components can be
 * installed into this container.
 */
package com.tencent.qqlive.qmtplayer.plugin.captureanimation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseContainerView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseUIComponentViewModel;

import java.util.List;

public class QMTCaptureAnimationView extends VMTBaseContainerView<QMTCaptureAnimationVM> {

    /**
     * Created once and kept across rebinds; each bind replaces its listener with the one from the
     * newly bound view model.
     */
    private Animation mScreenShotAnimation;

    private OnDataChangedObserver<Boolean> animationObserver;

    private QMTCaptureAnimationVM mBoundViewModel;

    private void initAnimation() {
        if (mScreenShotAnimation == null) {
            // Fades from full opacity to 10% over 1000 ms; it does not reach fully transparent.
            mScreenShotAnimation = new AlphaAnimation(1, 0.1f);
            mScreenShotAnimation.setDuration(1000);
        }
    }

    private void startAnimation() {
        // If the layout has not been created yet, the request is dropped and nothing plays.
        if (getView() != null) {
            getView().startAnimation(mScreenShotAnimation);
        }
    }

    @NonNull
    @Override
    protected View onCreateView(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return XMLParseInstrumentation.inflate(layoutInflater, R.layout.qmt_plugin_capture_animation, viewGroup, false);
    }

    @Override
    protected void onBindViewModel(@NonNull QMTCaptureAnimationVM viewModel) {
        // Must run before the listener is set so mScreenShotAnimation is not null at that point.
        initAnimation();
        mScreenShotAnimation.setAnimationListener(viewModel.animationListener);

        animationObserver = new OnDataChangedObserver<Boolean>() {
            @Override
            public void onDataChanged(Boolean oldValue, Boolean newValue) {
                // Only a true value starts the fade; false is ignored.
                if (newValue) {
                    startAnimation();
                }
            }
        };
        viewModel.animateField.addObserver(animationObserver);
        // Kept so onUnbindViewModel can remove the observer from this same view model; otherwise
        // the old view model would keep starting animations on this view.
        mBoundViewModel = viewModel;
    }

    @Override
    protected void onUnbindViewModel() {
        // Unbinding without a prior bind finds both fields null and only resets them.
        if (mBoundViewModel != null && animationObserver != null) {
            mBoundViewModel.animateField.removeObserver(animationObserver);
        }
        mBoundViewModel = null;
        animationObserver = null;
    }

    @Override
    public boolean onInstallUIComponent(@NonNull VMTBaseUIComponentViewModel component) {
        // Accepts no components, matching the null supported list below.
        return false;
    }

    @Override
    public void onUninstallUIComponent(@NonNull VMTBaseUIComponentViewModel component) {

    }

    @Nullable
    @Override
    public List<Class<? extends VMTBaseUIComponentViewModel>> getSupportedUIComponentVMs() {
        return null;
    }
}

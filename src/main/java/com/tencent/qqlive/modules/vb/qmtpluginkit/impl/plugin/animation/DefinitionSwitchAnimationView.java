/*
 * Drives an overlay that animates a player's switch between definitions. On entry it shows a mask,
 * a looping loading animation, a start animation and delayed text; on finish it plays a one-shot
 * animation and then hides the whole overlay. Binding a view model registers two observers that
 * forward definition changes to handleDefinitionSwitch and handleVideoPrepare, which do nothing
 * here; subclasses override them to call beginSwitchDefinition, switchDefinitionFinish or
 * clearAllAnimation. Subclasses also supply the Lottie playback and the text resources.
 * setShowingDefinitionSwitchAnim keeps isAnimating and the view model's record in step.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.animation;

import android.animation.Animator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTDefinition;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;

import capability.HandlerUtils;
import app.capability.StringUtils;

public abstract class DefinitionSwitchAnimationView<T extends BaseDefinitionAnimationVM> extends VMTBaseView<T> {

    private static final long DEFAULT_ANIMATION_TIME = 330;
    private static final String BASE_TAG = "DefinitionSwitchAnimationView";
    /**
     * Milliseconds after the finish animation starts before mHideFinishAnimRunnable hides the
     * overlay, so it is hidden even when the Lottie end callback does not fire.
     */
    private static final int FINISH_ANIM_TIME_OUT_DURATION = 2000;
    /**
     * Set in loadFinishLottieAnim and cleared by hideFinishAnim or beginSwitchDefinition; the
     * timeout runnable checks it, so a stale post does nothing once the finish phase has ended.
     */
    private boolean mIsLoadingFinishAnim;
    protected T mVM;
    protected boolean needSwitchAnimation = false;
    protected boolean isAnimating = false;
    protected View maskView;
    protected LottieAnimationView switchLoadingView;
    protected LottieAnimationView switchStartView;
    protected LottieAnimationView switchFinishView;
    protected TextView switchTextView;
    protected OnDataChangedObserver<VMTDefinition> mVideoPrepareObserver = new OnDataChangedObserver<VMTDefinition>() {
        @Override
        public void onDataChanged(VMTDefinition oldValue, VMTDefinition newValue) {
            handleVideoPrepare(newValue);
        }
    };
    protected OnDataChangedObserver<VMTDefinition> mDefinitionSwitchObserver = new OnDataChangedObserver<VMTDefinition>() {
        @Override
        public void onDataChanged(VMTDefinition oldValue, VMTDefinition newValue) {
            handleDefinitionSwitch(newValue);
        }
    };
    private Runnable mHideFinishAnimRunnable = new Runnable() {
        @Override
        public void run() {
            if (mIsLoadingFinishAnim) {
                hideFinishAnim();
                VMTPlayerLogger.i(BASE_TAG, "switchFinishView runnable");
            }
        }
    };
    /**
     * Attached in loadFinishLottieAnim; beginSwitchDefinition removes it before cancelling the
     * finish view, so a listener from an earlier finish cannot hide the overlay of a new switch.
     */
    private Animator.AnimatorListener mLottieAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // Hides the whole overlay, not only the finish view, and clears the showing record.
            hideFinishAnim();
            VMTPlayerLogger.i(BASE_TAG, "switchFinishView hide");
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    /**
     * Log tag; it is public and non-final, so subclasses can override it, but some base methods
     * log with BASE_TAG directly.
     */
    public String tag() {
        return BASE_TAG;
    }

    public abstract void playLoadingAnimation();

    public abstract void playStartAnimation();

    //播放加载完毕的动画
    public abstract void playFinishAnimation();

    /**
     * String resource id for the text shown while switching; returning 0 hides the text instead.
     */
    public abstract int getSwitchingTextSource();

    /**
     * String resource id for the text shown when switching ends; returning 0 hides the text.
     */
    public abstract int getSwitchFinishTextSource();

    public abstract void notifyError();

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view;
        if (!(inflater instanceof LayoutInflater)) {
            view = inflater.inflate(R.layout.qmt_definition_switch_view, container, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.qmt_definition_switch_view, container, false);
        }
        maskView = view.findViewById(R.id.dolby_mask);
        switchLoadingView = view.findViewById(R.id.dolby_switch_loading);
        switchStartView = view.findViewById(R.id.dolby_switch_start);
        switchFinishView = view.findViewById(R.id.dolby_switch_finish);
        switchTextView = view.findViewById(R.id.dolby_switch_text);
        return view;
    }

    @Override
    protected void onUnbindViewModel() {
        // The null check covers an unbind with no prior bind; mVM itself is not reset here.
        if (mVM != null) {
            mVM.videoSwitchDefinitionField.removeObserver(mDefinitionSwitchObserver);
            mVM.videoPrepareDefinitionField.removeObserver(mVideoPrepareObserver);
        }
    }

    protected void handleDefinitionSwitch(VMTDefinition videoDefinition) {
    }

    protected void handleVideoPrepare(VMTDefinition videoDefinition) {

    }

    @Override
    protected void onBindViewModel(T vm) {
        mVM = vm;
        mVM.videoSwitchDefinitionField.addObserver(mDefinitionSwitchObserver);
        mVM.videoPrepareDefinitionField.addObserver(mVideoPrepareObserver);
        setVisibility(View.VISIBLE);
    }

    /**
     * Starts the entry phase and then tears down any finish phase still pending from an earlier
     * switch: the timeout runnable, the flag, the listener and the animation. Without that
     * teardown, the old finish could hide this new switch.
     */
    protected void beginSwitchDefinition() {
        setVisibility(View.VISIBLE);

        beginSwitchDefinitionShowMask();
        beginSwitchShowLoadingAnim();
        beginSwitchLoadEnterLottieAnim();
        HandlerUtils.removeCallbacks(mHideFinishAnimRunnable);
        mIsLoadingFinishAnim = false;
        switchFinishView.removeAnimatorListener(mLottieAnimatorListener);
        switchFinishView.cancelAnimation();
        switchFinishView.setVisibility(View.GONE);
        VMTPlayerLogger.i(BASE_TAG, "beginSwitch");
    }

    protected void beginSwitchDefinitionShowMask()
    {
        ViewAnimationHelper.fadeIn(maskView, DEFAULT_ANIMATION_TIME);
        VMTPlayerLogger.i(BASE_TAG, "ShowMask");
    }

    private void beginSwitchShowLoadingAnim()
    {
        switchLoadingView.setVisibility(View.VISIBLE);
        // Rewinds to frame 0 and loops, so the loading animation keeps running until
        // hideEnterAnimViews cancels it.
        switchLoadingView.setProgress(0.0f);
        switchLoadingView.loop(true);
        playLoadingAnimation();
        VMTPlayerLogger.i(tag(), "ShowLoading");
    }

    private void beginSwitchLoadEnterLottieAnim()
    {
        switchStartView.setVisibility(View.VISIBLE);
        switchStartView.setProgress(0.0f);
        switchStartView.setImageAssetsFolder("images");

        playStartAnimation();

        // The text appears 150 ms after the start animation begins and fades in over 300 ms. The
        // activity check skips this if the screen is gone or finishing by then.
        HandlerUtils.postDelayed(() -> {
            Activity activity = getActivity();
            if (activity != null && (!activity.isFinishing())) {
                if (switchTextView != null) {
                    if (getSwitchingTextSource() != 0) {
                        switchTextView.setText(activity.getString(getSwitchingTextSource()));
                        ViewAnimationHelper.fadeIn(switchTextView, 300);
                    } else {
                        switchTextView.setVisibility(View.GONE);
                    }
                }
            }
        }, 150);

        VMTPlayerLogger.i(BASE_TAG, "enterAnim");
    }

    /**
     * Ends the entry phase and starts the finish phase. The finish text shows at once and fades
     * out after getFinishTextFadeOutGap. With the defaults it stays fully visible for 1000 ms and
     * fades over 800 ms, ending at 1800 ms, before the 2000 ms timeout.
     */
    protected void switchDefinitionFinish() {
        hideEnterAnimViews();
        loadFinishLottieAnim();
        if (getSwitchFinishTextSource() != 0) {
            switchTextView.setVisibility(View.VISIBLE);
            switchTextView.setText(StringUtils.getString4(getSwitchFinishTextSource()));
        } else {
            switchTextView.setVisibility(View.GONE);
        }
        HandlerUtils.postDelayed(() -> {
            Activity activity = getActivity();
            if (activity != null && (!activity.isFinishing())) {
                ViewAnimationHelper.fadeOut(switchTextView, getFinishTextFadeOutDuration());
            }
        }, getFinishTextFadeOutGap());

        VMTPlayerLogger.i(BASE_TAG, "switchFinish");
    }

    /**
     * Delay in ms before the finish text starts fading; subclasses can override it.
     */
    protected long getFinishTextFadeOutGap() {
        return 1000;
    }

    protected long getFinishTextFadeOutDuration() {
        return 800;
    }

    /**
     * The listener and flag are set before playFinishAnimation, so the end callback and the
     * timeout both see the finish phase as active.
     */
    private void loadFinishLottieAnim()
    {
        switchFinishView.setVisibility(View.VISIBLE);
        switchFinishView.loop(false);
        switchFinishView.setProgress(0.0f);
        switchFinishView.setImageAssetsFolder("images");
        switchFinishView.addAnimatorListener(mLottieAnimatorListener);
        mIsLoadingFinishAnim = true;
        // Removing first leaves one pending timeout when the finish phase is entered twice; the
        // 2000 ms count restarts from here.
        HandlerUtils.removeCallbacks(mHideFinishAnimRunnable);
        HandlerUtils.postDelayed(mHideFinishAnimRunnable, FINISH_ANIM_TIME_OUT_DURATION);
        playFinishAnimation();
        VMTPlayerLogger.i(tag(), "loadFinish");
    }

    /**
     * Reached from the end callback, the timeout runnable or a subclass. The listener stays
     * attached to switchFinishView until the next beginSwitchDefinition.
     */
    protected void hideFinishAnim() {
            mIsLoadingFinishAnim = false;
            switchFinishView.cancelAnimation();
            setVisibility(View.GONE);
            setShowingDefinitionSwitchAnim(false);
    }

    /**
     * Hides the entry and finish views at once, without any fade, and clears the showing record.
     */
    protected void clearAllAnimation()
    {
        hideEnterAnimViews();
        hideFinishAnimViews();
        setShowingDefinitionSwitchAnim(false);
        VMTPlayerLogger.i(tag(), "clearAllAnimation");
    }
    /**
     * Null checks let this run before onCreateView has set the fields.
     */
    protected void hideEnterAnimViews() {
        if (maskView != null) {
            maskView.setVisibility(View.GONE);
        }

        if (switchLoadingView != null) {
            switchLoadingView.setVisibility(View.GONE);
            switchLoadingView.cancelAnimation();
        }

        if (switchStartView != null) {
            switchStartView.setVisibility(View.GONE);
            switchStartView.cancelAnimation();
        }

        if (switchTextView != null) {
            switchTextView.setVisibility(View.GONE);
        }
        VMTPlayerLogger.i(BASE_TAG, "hideEnter");
    }

    private void hideFinishAnimViews()
    {
        switchTextView.setVisibility(View.GONE);
        switchFinishView.cancelAnimation();
        switchFinishView.setVisibility(View.GONE);
        setVisibility(View.GONE);
        VMTPlayerLogger.i(BASE_TAG, "hideFinish");
    }

    /**
     * The view model's record is skipped when no view model is bound or it has no animation info,
     * but isAnimating is still updated.
     */
    protected void setShowingDefinitionSwitchAnim(boolean show)
    {
        if (mVM!=null && mVM.getDefinitionSwitchAniInfo() != null)
        {
            mVM.getDefinitionSwitchAniInfo().recordShowingDefinitionSwitchAnim(show);
        }
        isAnimating = show;
        VMTPlayerLogger.i(tag(), "setShowing=" + show);
    }
}

/*
 * Progress bar shown while the screen is locked. It inflates a SeekBar that consumes every touch,
 * maps the model's play and buffer fractions onto the bar's primary and secondary progress, and
 * keeps horizontal padding in step with the model's padding field. setVisibility is overridden so
 * that showing slides the view up from one height below, and hiding slides it down and then sets
 * it GONE. The animations are built in onCreateView, so fadeIn and fadeOut do nothing before the
 * view exists. Observers are added on bind and removed on unbind from the model stored by the last
 * non-null bind.
 */
package com.tencent.qqlive.plugin.lockscreen.component.process;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.SeekBar;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.plugin.common.ProcessInfo;
import com.tencent.qqlive.plugin.lockscreen.R;

public class QMTLockProcessBarComponentView extends VMTBaseView<QMTLockProcessBarComponentVM> {
    private static final String TAG = "QMTLockProcessBarComponentView";
    /**
     * Milliseconds, as taken by Animation.setDuration, for both the slide-in and the slide-out.
     */
    private static final int ANIMATION_DURATION = 300;
    private Animation mFadeInAnimation;
    private Animation mFadeOutAnimation;
    private SeekBar mProcessBar;
    private QMTLockProcessBarComponentVM mSeekBarIconComponentVM;


    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        if (getView() != null) {
            return getView();
        }
        View view = inflater.inflate(R.layout.qmt_component_processbar, parent, false);
        mProcessBar = view.findViewById(R.id.qmt_lock_screen_process_bar);
        // The bar only displays progress while locked; swallow all touches.
        mProcessBar.setOnTouchListener((v, event) -> true);
        // Built only when a new view is inflated; the early return above reuses the existing
        // animations.
        initAnimation();
        return view;
    }

    @Override
    protected void onUnbindViewModel() {
        if (mSeekBarIconComponentVM != null) {
            mSeekBarIconComponentVM.mProcessInfoField.removeObserver(mProcessInfoObserver);
            mSeekBarIconComponentVM.mPaddingHorizontalField.removeObserver(mPaddingHorizonObserver);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Any value other than VISIBLE, INVISIBLE included, runs fadeOut, which ends at GONE
        // rather than at the value requested.
        if (visibility == View.VISIBLE) {
            fadeIn();
        } else {
            fadeOut();
        }
    }


    @Override
    protected void onBindViewModel(QMTLockProcessBarComponentVM viewModel) {
        if (viewModel == null) {
            return;
        }
        // The model is stored after both observers are added, so unbind removes them from this
        // same model.
        viewModel.mProcessInfoField.addObserver(mProcessInfoObserver);
        viewModel.mPaddingHorizontalField.addObserver(mPaddingHorizonObserver);
        mSeekBarIconComponentVM = viewModel;
    }

    private int getProgress(SeekBar seekBar, float process) {
        // Example: with max 1000 and process 0.4567, round(456.7) gives 457. A value of 1.2 gives
        // 1200 and is clamped to 1000, and negative values are clamped to 0.
        int progress = Math.round(process * seekBar.getMax());
        return Math.max(0, Math.min(seekBar.getMax(), progress));
    }

    private void initAnimation() {
        // The Y deltas are fractions of the view's own height. The view starts one full height
        // below and ends in place, and fill-after holds the end position.
        mFadeInAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mFadeInAnimation.setDuration(ANIMATION_DURATION);
        mFadeInAnimation.setFillAfter(true);
        // The mirror of the slide-in: from in place down to one full height below.
        mFadeOutAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        mFadeOutAnimation.setDuration(ANIMATION_DURATION);
        mFadeOutAnimation.setFillAfter(true);
    }

    private void fadeIn() {
        if (mFadeInAnimation == null || getView() == null) {
            return;
        }
        // Clears any slide still running and rewinds this animation so a quick show after a hide
        // starts from the beginning.
        getView().clearAnimation();
        mFadeInAnimation.reset();
        getView().setAnimation(mFadeInAnimation);
        getView().setVisibility(View.VISIBLE);
        mFadeInAnimation.start();
    }

    private void fadeOut() {
        if (mFadeOutAnimation == null || getView() == null) {
            return;
        }
        getView().clearAnimation();
        mFadeOutAnimation.reset();
        // The listener is reset on every call. The view stays VISIBLE while sliding out and
        // changes only when the animation ends.
        mFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (getView() == null) {
                    return;
                }
                // Only a VISIBLE view is switched to GONE; a view already INVISIBLE or GONE keeps
                // its state.
                if (getView().getVisibility() == View.VISIBLE) {
                    getView().setVisibility(View.GONE);
                }
                // Removes the finished animation so its fill-after offset no longer applies to the
                // view.
                getView().clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        getView().setAnimation(mFadeOutAnimation);
        mFadeOutAnimation.start();
    }

    /**
     * Relies on onCreateView having set mProcessBar. A null ProcessInfo resets both the played and
     * the buffered progress to zero.
     */
    private final OnDataChangedObserver<ProcessInfo> mProcessInfoObserver =
            new OnDataChangedObserver<ProcessInfo>() {
                @Override
                public void onDataChanged(ProcessInfo oldValue, ProcessInfo newValue) {
                    if (newValue == null) {
                        mProcessBar.setProgress(0);
                        mProcessBar.setSecondaryProgress(0);
                    } else {
                        mProcessBar.setProgress(getProgress(mProcessBar, newValue.mPlayProcess));
                        mProcessBar.setSecondaryProgress(getProgress(mProcessBar, newValue.mBufferProcess));
                    }
                }
            };

    private final OnDataChangedObserver<Integer> mPaddingHorizonObserver =
            this::supportNotchDisplay;

    /**
     * Same padding rule as the container view. For example, with newValue 32 and both sides at 0
     * the bar gets left and right padding of 32, and a null value resets both to 0.
     */
    private void supportNotchDisplay(Integer oldValue, Integer newValue) {
        View view = getView();
        if (view == null) {
            return;
        }
        if (newValue == null) {
            newValue = 0;
        }
        int startPadding = view.getPaddingLeft();
        int endPadding = view.getPaddingRight();
        if (startPadding == newValue && endPadding == newValue) {
            return;
        }
        view.setPadding(newValue, view.getPaddingTop(), newValue, view.getPaddingBottom());
    }
}

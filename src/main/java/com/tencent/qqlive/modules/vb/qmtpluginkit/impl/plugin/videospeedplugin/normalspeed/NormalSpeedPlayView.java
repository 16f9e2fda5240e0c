/*
 * Hosts a NormalSpeedChoiceView as the view for NormalSpeedPlayViewModel and connects it to the
 * view model's speed-play interface. Binding stores that interface, builds the big-style buttons,
 * registers this view as the choice listener and observes a refresh field and a wrap field. A
 * refresh rebuilds the buttons from the casting state and reselects the current speed, and a wrap
 * value goes straight to the flexbox. Unbinding removes both observers and drops the references.
 * onCreateView must run before binding, because initChoiceView uses the choice view it creates.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.videospeedplugin.normalspeed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.plugin.playrate.ISpeedChoiceChangeListener;
import com.tencent.qqlive.plugin.playrate.ISpeedPlayDis;

public class NormalSpeedPlayView extends VMTBaseView<NormalSpeedPlayViewModel> implements ISpeedChoiceChangeListener {

    private NormalSpeedPlayViewModel mNormalSpeedPlayViewModel;
    private NormalSpeedChoiceView mSpeedPlayChoiceView;
    private ISpeedPlayDis mVideoDetailSpeedPlayDis;

    /**
     * The Boolean value is ignored, so any change rebuilds the buttons. The null checks make it do
     * nothing after unbind.
     */
    private final Observer<Boolean> mOnRefreshListenerObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
            if (mSpeedPlayChoiceView != null && mVideoDetailSpeedPlayDis != null) {
                mSpeedPlayChoiceView.initSpeedButtons(mVideoDetailSpeedPlayDis.isDlnaCasting(), mVideoDetailSpeedPlayDis.getMaxTVSpeed());
                mSpeedPlayChoiceView.setSpeedPlayChoice(mVideoDetailSpeedPlayDis.getPlaySpeedRatio(), false);
            }
        }
    };

    /**
     * The integer is passed unchanged as the flexbox wrap mode.
     */
    private final Observer<Integer> mMultiWrapListenerObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer flexWrap) {
            if (mSpeedPlayChoiceView != null) {
                mSpeedPlayChoiceView.setFlexWrap(flexWrap);
            }
        }
    };

    private void initChoiceView() {
        // Asks for the big layout. On a later bind initView returns early, but initSpeedButtons
        // still refreshes the 2X/3X buttons.
        mSpeedPlayChoiceView.initView(false);
        mSpeedPlayChoiceView.initSpeedButtons(mVideoDetailSpeedPlayDis.isDlnaCasting(), mVideoDetailSpeedPlayDis.getMaxTVSpeed());
        mSpeedPlayChoiceView.setSpeedChoiceChangeListener(this);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        if (getView() != null) {
            return getView();
        }
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The choice view fills its container in both directions.
        mSpeedPlayChoiceView = new NormalSpeedChoiceView(container.getContext());
        mSpeedPlayChoiceView.setLayoutParams(layoutParams);
        return mSpeedPlayChoiceView;
    }

    @Override
    public void onSpeedPlayChoiceChange(float choiceSpeed) {
        if (mVideoDetailSpeedPlayDis == null) {
            return;
        }
        // Only a real change is forwarded. For example, tapping 1.5X while already playing at 1.5
        // does nothing.
        if (choiceSpeed != mVideoDetailSpeedPlayDis.getPlaySpeedRatio()) {
            mVideoDetailSpeedPlayDis.onSpeedPlayChoiceChange(choiceSpeed);
        }
    }

    @Override
    protected void onUnbindViewModel() {
        if (mNormalSpeedPlayViewModel != null) {
            mNormalSpeedPlayViewModel.mNormalSpeedRefreshField.removeObserver(mOnRefreshListenerObserver);
            mNormalSpeedPlayViewModel.multiWrapField.removeObserver(mMultiWrapListenerObserver);
        }
        // With these cleared, the refresh observer and onSpeedPlayChoiceChange do nothing until
        // the next bind.
        mNormalSpeedPlayViewModel = null;
        mVideoDetailSpeedPlayDis = null;
    }

    @Override
    protected void onBindViewModel(NormalSpeedPlayViewModel normalSpeedPlayViewModel) {
        // Binds only when both the view model and its speed-play interface are present; otherwise
        // nothing is observed.
        if (normalSpeedPlayViewModel != null && normalSpeedPlayViewModel.mVideoDetailSpeedPlayDis != null) {
            mNormalSpeedPlayViewModel = normalSpeedPlayViewModel;
            mVideoDetailSpeedPlayDis = normalSpeedPlayViewModel.mVideoDetailSpeedPlayDis;
            initChoiceView();
            mNormalSpeedPlayViewModel.mNormalSpeedRefreshField.observeForever(mOnRefreshListenerObserver);
            mNormalSpeedPlayViewModel.multiWrapField.observeForever(mMultiWrapListenerObserver);
        }
    }
}

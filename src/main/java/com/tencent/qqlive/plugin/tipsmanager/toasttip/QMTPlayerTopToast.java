/*
 * Holds a text top toast as an IQMTToastTip. The constructor sets mutex group 3 and a duration of
 * 5000, and builds the slide-in and slide-out animations once; chained setters override the rest.
 * The view is not created here: a caller attaches it with setView, and until then getView returns
 * null and refreshView does nothing. Layout params and the listener likewise stay null unless they
 * are set.
 */
package com.tencent.qqlive.plugin.tipsmanager.toasttip;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.qqlive.plugin.tipsmanager.OnQMTTipVisibilityChangedListener;

public class QMTPlayerTopToast implements IQMTToastTip {

    private CharSequence mToastText;
    private View mView;
    private long mDuration;
    private OnQMTTipVisibilityChangedListener mListener;
    private int mToastMutexGroup;
    private ConstraintLayout.LayoutParams mLayoutParams;

    private Animation mTranslateAnimationIn;
    private Animation mTranslateAnimationOut;

    /**
     * Every instance starts with mutex group 3 and a duration of 5000; setters such as
     * setMutexGroup replace these afterwards.
     */
    public QMTPlayerTopToast(CharSequence text) {
        mToastMutexGroup = 3;
        mDuration = 5000L;
        mToastText = text;
        initAnimation();
    }

    private void initAnimation() {
        LinearInterpolator linearInterpolator = new LinearInterpolator();

        // Slides down from one view height above its final place (Y goes from -1.0 to 0.0 of the
        // view's own height) over 300 ms, with no horizontal movement.
        mTranslateAnimationIn = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );
        mTranslateAnimationIn.setInterpolator(linearInterpolator);
        mTranslateAnimationIn.setDuration(300);

        // Reverses the entry path, going from 0.0 to -1.0 of its height, so the toast leaves
        // upward in 100 ms, faster than it came in.
        mTranslateAnimationOut = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f
        );
        mTranslateAnimationOut.setInterpolator(linearInterpolator);
        mTranslateAnimationOut.setDuration(100);
    }

    @Override
    public Animation getAnimationIn() {
        return mTranslateAnimationIn;
    }

    @Override
    public Animation getAnimationOut() {
        return mTranslateAnimationOut;
    }

    @Override
    public long getDuration() {
        return mDuration;
    }

    @Override
    public ConstraintLayout.LayoutParams getLayoutParam() {
        return mLayoutParams;
    }

    @Override
    public int getMutexGroup() {
        return mToastMutexGroup;
    }

    public CharSequence getText() {
        return mToastText;
    }

    @Override
    public View getView() {
        return mView;
    }

    /**
     * Does nothing while no view has been attached through setView.
     */
    public void refreshView(int visibility) {
        if (mView != null) {
            mView.setVisibility(visibility);
        }
    }

    public QMTPlayerTopToast setDuration(long duration) {
        mDuration = duration;
        return this;
    }

    @Override
    public OnQMTTipVisibilityChangedListener getVisibilityChangedListener() {
        return mListener;
    }

    public QMTPlayerTopToast setLayoutParam(ConstraintLayout.LayoutParams layoutParams) {
        mLayoutParams = layoutParams;
        return this;
    }

    public QMTPlayerTopToast setMutexGroup(int toastMutexGroup) {
        mToastMutexGroup = toastMutexGroup;
        return this;
    }

    public QMTPlayerTopToast setText(CharSequence toastText) {
        mToastText = toastText;
        return this;
    }

    /**
     * Unlike the other setters, this returns nothing, so it ends a chain rather than joining one.
     */
    public void setView(View view) {
        mView = view;
    }

    public QMTPlayerTopToast setVisibilityChangedListener(OnQMTTipVisibilityChangedListener listener) {
        mListener = listener;
        return this;
    }
}

/*
 * Assembles an IQMTToastTip from any view. The view and mutex group are fixed in the constructor,
 * the other values come from optional setters, and build copies the current values into a new
 * QMTToastTipImpl whose fields are final. Values never set come out as null, and the duration as
 * 5000. Changing the builder after build does not alter tips already built, though the view,
 * params, listener and animation objects themselves are shared by reference.
 */
package com.tencent.qqlive.plugin.tipsmanager.toasttip;

import android.view.View;
import android.view.animation.Animation;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.qqlive.plugin.tipsmanager.OnQMTTipVisibilityChangedListener;

public class QMTToastTipBuilder {

    private static final int DURATION_DEFAULT = 5000;
    private long mDuration = DURATION_DEFAULT;
    private final int mTipMutexGroup;
    private final View mToastTipView;
    private Animation mAnimationIn;
    private Animation mAnimationOut;
    private ConstraintLayout.LayoutParams mLayoutParams;
    private OnQMTTipVisibilityChangedListener mListener;

    public QMTToastTipBuilder(View view, int tipMutexGroup) {
        mTipMutexGroup = tipMutexGroup;
        mToastTipView = view;
    }

    /**
     * Each call makes a new tip from the builder's state at that moment, so one builder can
     * produce several tips.
     */
    public IQMTToastTip build() {
        return new QMTToastTipImpl(this);
    }

    /**
     * The animation setters return void, so they must be called as separate statements rather than
     * in a chain.
     */
    public void setAnimationIn(Animation animationIn) {
        mAnimationIn = animationIn;
    }

    public void setAnimationOut(Animation animationOut) {
        mAnimationOut = animationOut;
    }

    public QMTToastTipBuilder setDuration(long duration) {
        mDuration = duration;
        return this;
    }

    public QMTToastTipBuilder setLayoutParam(ConstraintLayout.LayoutParams layoutParams) {
        mLayoutParams = layoutParams;
        return this;
    }

    public QMTToastTipBuilder setVisibilityChangedListener(OnQMTTipVisibilityChangedListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * A read-only snapshot of a builder; it can read the builder's private fields directly because
     * it is nested in the same class.
     */
    static class QMTToastTipImpl implements IQMTToastTip {
        private final View mToastTipView;
        private final int mTipMutexGroup;
        private final long mDuration;
        private final ConstraintLayout.LayoutParams mLayoutParams;
        private final OnQMTTipVisibilityChangedListener mListener;
        private final Animation mAnimationIn;
        private final Animation mAnimationOut;

        QMTToastTipImpl(QMTToastTipBuilder builder) {
            this.mToastTipView = builder.mToastTipView;
            this.mTipMutexGroup = builder.mTipMutexGroup;
            this.mDuration = builder.mDuration;
            this.mLayoutParams = builder.mLayoutParams;
            this.mListener = builder.mListener;
            this.mAnimationIn = builder.mAnimationIn;
            this.mAnimationOut = builder.mAnimationOut;
        }


        @Override
        public Animation getAnimationIn() {
            return this.mAnimationIn;
        }

        @Override
        public Animation getAnimationOut() {
            return this.mAnimationOut;
        }

        @Override
        public long getDuration() {
            return this.mDuration;
        }

        @Override
        public ConstraintLayout.LayoutParams getLayoutParam() {
            return this.mLayoutParams;
        }

        @Override
        public int getMutexGroup() {
            return this.mTipMutexGroup;
        }

        @Override
        public View getView() {
            return this.mToastTipView;
        }

        @Override
        public OnQMTTipVisibilityChangedListener getVisibilityChangedListener() {
            return this.mListener;
        }
    }
}

/*
 * Collects a tip view, optional ConstraintLayout params and an optional visibility listener. build
 * hands these to an IQMTStateTip whose getters just return them. Only the view is required at
 * construction. Params and listener stay null unless their setters run before build.
 */
package com.tencent.qqlive.plugin.tipsmanager.statetip;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.qqlive.plugin.tipsmanager.OnQMTTipVisibilityChangedListener;

public class QMTStateTipBuilder {
    private final View mTipView;
    private ConstraintLayout.LayoutParams mLayoutParam;

    private OnQMTTipVisibilityChangedListener mListener;

    /**
     * @param tipView Tip 的 View。
     */
    public QMTStateTipBuilder(View tipView){
        mTipView = tipView;
    }

    public IQMTStateTip build(){
        return new QMTStateTipImpl(this);
    }

    public QMTStateTipBuilder setLayoutParam(ConstraintLayout.LayoutParams layoutParam){
        mLayoutParam = layoutParam;
        return this;
    }

    public QMTStateTipBuilder setVisibilityChangedListener(OnQMTTipVisibilityChangedListener listener){
        mListener = listener;
        return this;
    }


    static class QMTStateTipImpl implements IQMTStateTip{
        private final ConstraintLayout.LayoutParams mLayoutParam;
        private final View mTipView;
        private final OnQMTTipVisibilityChangedListener mListener;

        /**
         * Copies the builder's fields when build runs, so later builder setter calls do not affect
         * tips already built.
         */
        QMTStateTipImpl(QMTStateTipBuilder builder){
            mTipView = builder.mTipView;
            mLayoutParam = builder.mLayoutParam;
            mListener = builder.mListener;
        }

        @Override
        public ConstraintLayout.LayoutParams getLayoutParam() {
            return mLayoutParam;
        }

        @Override
        public View getView() {
            return mTipView;
        }

        @Override
        public OnQMTTipVisibilityChangedListener getVisibilityChangedListener() {
            return mListener;
        }
    }
}

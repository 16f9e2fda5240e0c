/*
 * Pull-to-refresh header that inflates a layout with a title and a loading view and moves it with
 * the drag. The refresh layout drives it through callbacks: onStateChanged records the state and
 * shows the header when a pull starts, onMoving slides and fades it during the drag, a release or
 * cancel slides it back, onStartAnimator starts the loading view and onFinish animates it away and
 * resets it. The last state is kept in mState so drag updates are ignored while refreshing, and
 * each step is also reported to an optional OnHeaderListener.
 */
package com.ixnevex.fc.component.home.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.ixnevex.fc.component.core.view.DYLoadingView;
import com.ixnevex.fc.component.home.R;

public class DyMainRefreshHeader extends LinearLayout implements RefreshHeader {

    private View mHeaderLayout;
    private DYLoadingView mLoadingView;
    private View mTitleView;

    /**
     * Milliseconds for the slide-back in onFinish, also returned from it.
     */
    private int mFinishDuration = 200;
    private RefreshState mState;
    private OnHeaderListener mOnHeaderListener;

    public DyMainRefreshHeader(Context context) {
        super(context);
        this.initViews(context);
    }

    public DyMainRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    public DyMainRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews(context);
    }

    /**
     * Called from every constructor; the header starts fully transparent so nothing shows until a
     * pull begins.
     */
    private void initViews(Context context) {
        XMLParseInstrumentation.inflate(context, R.layout.home_layout_dy_main_refresh_header, this);
        mLoadingView = this.findViewById(R.id.loading_view);
        mHeaderLayout = this.findViewById(R.id.header_layout);
        mTitleView = findViewById(R.id.tv_title);
        mHeaderLayout.setAlpha(0f);
    }

    public void setFinishDuration(int duration) {
        mFinishDuration = duration;
    }

    public void setHeaderTopMargin(int topMargin) {
        // Throws ClassCastException unless the parent gives header_layout margin layout params;
        // setting the params again applies the new margin.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mHeaderLayout.getLayoutParams();
        layoutParams.topMargin = topMargin;
        mHeaderLayout.setLayoutParams(layoutParams);
    }

    public void setOnHeaderListener(OnHeaderListener listener) {
        mOnHeaderListener = listener;
    }


    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.MatchLayout;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // mState is set in onStateChanged, so once Refreshing is entered the header stays put
        // until onFinish moves it.
        if (mState == RefreshState.Refreshing) {
            return;
        }

        if (isDragging) {

            int headerLayoutHeight = mHeaderLayout.getHeight();

            float coefficient = 2f;

            // Translation follows the finger up to one header height, then moves at half speed:
            // with height 100, offset 60 gives min(60, 80) = 60, offset 200 gives min(200, 150) =
            // 150.
            float translationY = Math.min(offset, offset / coefficient + headerLayoutHeight / coefficient);

            mHeaderLayout.setTranslationY(translationY);
            // Alpha is 0 at half the header height and reaches 1 at the full height; with height
            // 100, offset 75 gives 75 * 2 / 100 - 1 = 0.5.
            mHeaderLayout.setAlpha(Math.min(1f, offset * coefficient / headerLayoutHeight - 1));

            if (mOnHeaderListener != null) {
                mOnHeaderListener.onTranslationY(offset, translationY);
            }
        }
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int headHeight, int extendHeight) {
        mTitleView.setVisibility(INVISIBLE);
        notifyReleased(false);
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int headHeight, int extendHeight) {
        if (mOnHeaderListener != null) {
            mOnHeaderListener.startLoading();
        }
        mLoadingView.start();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {

        ViewPropertyAnimator animator = mHeaderLayout.animate();
        // Cancelling first stops a slide-back still running from notifyReleased before the finish
        // animation takes over.
        animator.cancel();

        animator.translationY(0f).setDuration(mFinishDuration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mLoadingView.stop();
                mLoadingView.reset();
                mHeaderLayout.setAlpha(0f);
                if (mOnHeaderListener != null) {
                    mOnHeaderListener.onRefreshFinish();
                }
            }
        }).start();

        // Returns the same duration the animation runs for, so the time given to the refresh
        // layout matches the slide-back.
        return mFinishDuration;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Repeated notices of the same state are dropped, so listener callbacks fire once per
        // change.
        if (oldState != null && oldState.equals(newState)) {
            return;
        }
        mState = newState;

        switch (newState) {

            case PullDownToRefresh:
                // Clears translation left from an earlier gesture; onMoving sets alpha again on
                // the next drag update.
                mHeaderLayout.setTranslationY(0f);
                mHeaderLayout.setAlpha(1f);
                mTitleView.setVisibility(VISIBLE);
                if (null != mOnHeaderListener) {
                    mOnHeaderListener.onPullDownToRefresh();
                }
                break;

            case PullDownCanceled:
                notifyReleased(true);
                break;

            default:
                break;
        }
    }

    private void notifyReleased(final boolean isPullDownCanceled) {
        ViewPropertyAnimator animator = mHeaderLayout.animate().setDuration(200);

        if (isPullDownCanceled) {
            // A cancelled pull also fades the header out once the slide ends, leaving it hidden as
            // after initViews.
            animator.setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mHeaderLayout.setAlpha(0f);
                }
            });
        } else {
            // The view's animator keeps its listener between animations, so clearing it stops a
            // listener left by a cancel or by onFinish from firing after this release.
            animator.setListener(null);
        }
        animator.translationY(0f);

        if (null != mOnHeaderListener) {
            mOnHeaderListener.onReleased(isPullDownCanceled);
        }
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    public interface OnHeaderListener {
        void onPullDownToRefresh();

        void startLoading();

        void onReleased(boolean isPullDownCanceled);

        void onTranslationY(float offsetY, float translationY);

        void onRefreshFinish();
    }
}

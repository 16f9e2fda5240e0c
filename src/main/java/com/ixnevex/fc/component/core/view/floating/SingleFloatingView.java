/*
 * Lazily builds one floating view the first time show runs. It places the view in a
 * FloatingContainer shared through a fixed id on the parent, and after that show and hide only
 * switch the view's visibility. The position is kept in memory as a Point built from the layout
 * margins. Status saving and restoring do nothing, and the view always reports normal mode.
 */
package com.ixnevex.fc.component.core.view.floating;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnevex.fc.component.core.R;

public abstract class SingleFloatingView extends AbsFloatingView {
    /**
     * Null until the first save, so getViewPos can return null.
     */
    private Point mFloatingPos;
    /**
     * When false, show returns at once, but a view that is already visible stays visible until
     * hide is called.
     */
    private boolean mEnable = true;

    @Override
    protected void saveViewPos(FrameLayout.LayoutParams layoutParams) {
        saveFloatingViewPos(layoutParams.leftMargin, layoutParams.topMargin);
    }

    @Override
    protected Point getViewPos() {
        return mFloatingPos;
    }

    @CallSuper
    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    /**
     * Stores the left and top margins, for example leftMargin 40 and topMargin 120 become
     * Point(40, 120).
     */
    protected void saveFloatingViewPos(int marginStart, int marginTop) {
        if (mFloatingPos == null) {
            mFloatingPos = new Point(marginStart, marginTop);
        }
        mFloatingPos.set(marginStart, marginTop);
    }

    /**
     * 显示浮游物或浮游窗口；
     */
    @CallSuper
    public void show(@NonNull FrameLayout parent) {
        if (!mEnable) {
            return;
        }
        // A non-null root view means it was created before, so show only makes it visible again.
        View rootView = getRootView();
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            createFloatingView(parent);
        }
    }

    @CallSuper
    public void hide() {
        View rootView = getRootView();
        if (rootView != null) {
            // INVISIBLE keeps the view's layout space and position, unlike GONE.
            rootView.setVisibility(View.INVISIBLE);
        }
    }

    private void createFloatingView(@NonNull FrameLayout parentView) {
        try {
            // The view is added only if both the layout params and the root view exist after
            // creation; otherwise nothing is attached.
            updateViewLayout(true);
            performCreate(parentView.getContext());
            if (getNormalLayoutParams() != null && getRootView() != null) {
                FrameLayout floatingContainer = getFloatingContainer(parentView, this);
                floatingContainer.addView(getRootView(), getNormalLayoutParams());
            }
        } catch (Exception e) {
            // The exception is printed and swallowed, so show returns normally even if the view
            // was not attached.
            e.printStackTrace();
        }
    }

    @NonNull
    private FrameLayout getFloatingContainer(@NonNull FrameLayout parentView, AbsFloatingView delegate) {
        // An existing container is returned unchanged, so its outside-touch listener stays the one
        // from the view that created it.
        FloatingContainer container = parentView.findViewById(R.id.core_floating_container_view_id);
        if (container != null) {
            return container;
        }

        FloatingContainer floatingContainer = new FloatingContainer(parentView.getContext());
        floatingContainer.setOnTouchOutFloatingViewListener(delegate::onTouchOutFloatingView);

        floatingContainer.setId(R.id.core_floating_container_view_id);
        // Covering the whole parent lets the container see every touch-down, including those far
        // from the floating view.
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        floatingContainer.setLayoutParams(layoutParams);
        parentView.addView(floatingContainer);

        return floatingContainer;
    }

    @Nullable
    @Override
    protected FloatingStatus getFloatingStatus() {
        // With no status object, nothing is carried over between pages.
        return null;
    }

    @Override
    protected boolean isNormalMode() {
        return true;
    }

    @Override
    public void saveStatus(FloatingStatus status) {
        // do nothing;
    }

    @Override
    public void onApplyStatus(FloatingStatus status) {
        // do nothing;
    }
}

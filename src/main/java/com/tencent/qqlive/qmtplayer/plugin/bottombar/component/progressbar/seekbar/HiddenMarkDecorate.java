/*
 * Draws an image marker on a ProgressBar at a fixed progress value, using the same
 * layout-then-draw cycle as the dot marker. The constructor loads a normal and a selected
 * drawable. onLayout turns the position into a square box, sized by a dimension resource and
 * centred on the bar's track. onDraw uses the selected image once progress has reached the
 * position and the normal one before that, and draws only after both setPreparedDraw(true) and a
 * prior onLayout.
 */
package com.tencent.qqlive.qmtplayer.plugin.bottombar.component.progressbar.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;

import androidx.core.content.res.ResourcesCompat;

import com.tencent.qqlive.qmtplayer.plugin.bottombar.R;

import app.capability.DimenConverter;

public class HiddenMarkDecorate implements IDecorate {

    private static final int DOT_WIDTH = DimenConverter.getDimension(R.dimen.simple_hidden_video_mark_width);
    private static final int HALF_DOT_WIDTH = DOT_WIDTH / 2;

    private float mLeft;
    private float mTop;
    private float mRight;
    private float mBottom;

    private boolean mCanClick = true;
    private boolean mIsPreparedDraw;

    private int mPosition;
    private Drawable mNormalDrawable;
    private Drawable mSelectedDrawable;

    private ProgressBar mProgressBar;

    private IDrawer mDrawer;

    public HiddenMarkDecorate(Context context, int position) {
        this.mPosition = position;

        // A null theme loads the drawables without theme attributes; either may come back null,
        // which onDraw checks before drawing.
        mNormalDrawable = ResourcesCompat.getDrawable(context.getResources(),  R.drawable.simple_hidden_mark_dot_normal, null);
        mSelectedDrawable = ResourcesCompat.getDrawable(context.getResources(),  R.drawable.simple_hidden_mark_dot_selected, null);
    }

    @Override
    public boolean canClick() {
        return mCanClick;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj instanceof HiddenMarkDecorate) {
            HiddenMarkDecorate decorate = (HiddenMarkDecorate) obj;
            // Only position decides equality, so two marks at the same position are equal whatever
            // their images; hashCode likewise ignores the drawables.
            return decorate.mPosition == this.mPosition;
        }
        return false;
    }

    @Override
    public float getBottom() {
        return mBottom;
    }

    @Override
    public float getLeft() {
        return mLeft;
    }

    @Override
    public float getRight() {
        return mRight;
    }

    @Override
    public float getTop() {
        return mTop;
    }

    @Override
    public int hashCode() {
        int result = 31 + mPosition;
        result = 31 * result + DOT_WIDTH;
        return result;
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        // The bar reference is only set in onLayout, so this check also skips drawing before the
        // first layout.
        if (mIsPreparedDraw && mProgressBar != null) {
            boolean smaller = mProgressBar.getProgress() >= mPosition;
            Drawable drawable = smaller ? mSelectedDrawable : mNormalDrawable;
            if (drawable != null) {
                // The float box is truncated to whole pixels; both drawables share these bounds,
                // so they are set on whichever one is drawn, right before drawing.
                drawable.setBounds((int)mLeft, (int)mTop, (int)mRight, (int)mBottom);
                drawable.draw(canvas);
            }
        }
    }

    @Override
    public void onLayout(ProgressBar progressBar) {
        mProgressBar = progressBar;
        float max = progressBar.getMax();
        float width = progressBar.getWidth();
        int paddingLeft = progressBar.getPaddingLeft();
        int paddingRight =  progressBar.getPaddingRight();
        float height = progressBar.getHeight();
        // Same mapping as the dot marker: max 200, width 420, padding 10 on each side and position
        // 50 give cx = 10 + 0.25 * 400 = 110.
        float cx = paddingLeft + mPosition / max * (width - paddingLeft - paddingRight);
        // HALF_DOT_WIDTH uses integer division, so for an odd width such as 9 the box spans cx - 4
        // to cx + 5, one pixel more to the right and bottom.
        mLeft = cx - HALF_DOT_WIDTH;
        mRight = mLeft + DOT_WIDTH;
        mTop = height / 2 - HALF_DOT_WIDTH;
        mBottom = mTop + DOT_WIDTH;
    }

    @Override
    public void setCanClick(boolean canClick) {
        mCanClick = canClick;
    }

    @Override
    public void setDrawer(IDrawer drawer) {
        mDrawer = drawer;
    }

    public void setPreparedDraw(boolean preparedDraw) {
        mIsPreparedDraw = preparedDraw;
        if (mDrawer != null) {
            mDrawer.postInvalidate();
        }
    }
}

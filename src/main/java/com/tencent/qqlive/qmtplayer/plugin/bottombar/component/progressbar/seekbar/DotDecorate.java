/*
 * Draws a circular dot marker on a ProgressBar at a fixed progress value. onLayout maps that value
 * to a pixel box centred vertically on the bar and keeps the bar for later use. onDraw then paints
 * the circle in the progress colour once the bar's progress has reached the dot, and in
 * translucent white before that. Nothing is painted until setPreparedDraw(true), which also asks
 * the attached drawer to redraw.
 */
package com.tencent.qqlive.qmtplayer.plugin.bottombar.component.progressbar.seekbar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ProgressBar;

import com.tencent.qqlive.qmtplayer.plugin.bottombar.R;

import app.capability.ColorParser;

public class DotDecorate implements  IDecorate {

    private static final int WHITE_COLOR = ColorParser.getColor(R.color.white_60);
    private static final int PROGRESS_COLOR = ColorParser.getColor(R.color.cb1);

    private float mLeft;
    private float mTop;
    private float mRight;
    private float mBottom;
    private float mRadius;

    private boolean mCanClick = true;
    private boolean mIsPreparedDraw;
    private int mPosition;

    private ProgressBar mProgressBar;

    private IDrawer mDrawer;

    public DotDecorate(int radius, int position) {
        this.mRadius = radius;
        this.mPosition = position;
    }

    private boolean isValid() {
        return mRadius > 0 && mPosition >= 0;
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

        if (obj instanceof DotDecorate) {
            DotDecorate decorate = (DotDecorate) obj;
            // Equality depends only on position and radius, the same two fields hashCode mixes
            // with a constant, so equal dots always hash alike.
            return decorate.mPosition == this.mPosition
                    && decorate.mRadius == this.mRadius;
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

    public int getPosition() {
        return mPosition;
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
        int result = mRadius == 0 ? 0 : Float.floatToIntBits(mRadius);
        result = 31 * result + mPosition;
        result = 31 * result + WHITE_COLOR;
        return result;
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        if (mIsPreparedDraw) {
            // Without a laid-out bar the dot counts as not yet reached and stays white; progress
            // exactly equal to the position already counts as reached.
            boolean smaller = mProgressBar != null && mProgressBar.getProgress() >= mPosition;
            paint.setColor(smaller ? PROGRESS_COLOR : WHITE_COLOR);
            canvas.drawCircle((mLeft + mRight) / 2, (mTop + mBottom) / 2, mRadius, paint);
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
        // mPosition / max is float division because max is a float. Example: max 100, width 500,
        // padding 10 on each side, position 25 gives cx = 10 + 0.25 * 480 = 130; with radius 4 the
        // box spans 126..134, and for height 40 it spans 16..24 vertically.
        float cx = paddingLeft + mPosition / max * (width-paddingLeft-paddingRight);
        mLeft = cx - mRadius;
        mRight = mLeft + 2 * mRadius;
        mTop = height / 2 - mRadius;
        mBottom = mTop + 2 * mRadius;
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
        // postInvalidate may be called off the UI thread; without a drawer the new flag only shows
        // on the next redraw that happens for another reason.
        if (mDrawer != null) {
            mDrawer.postInvalidate();
        }
    }
}

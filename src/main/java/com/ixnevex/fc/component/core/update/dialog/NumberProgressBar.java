package com.ixnevex.fc.component.core.update.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal progress bar with its percentage written at the end of the reached part.
 */
public class NumberProgressBar extends View {
    private final Paint mReached = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnreached = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mProgress;
    private int mMax = 100;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mReached.setColor(Color.parseColor("#CB3F3B"));
        mReached.setStrokeWidth(2 * density);
        mUnreached.setColor(Color.parseColor("#CCCCCC"));
        mUnreached.setStrokeWidth(2 * density);
        mText.setColor(Color.parseColor("#CB3F3B"));
        mText.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (mText.getTextSize() * 1.6f);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    public int getMax() {
        return mMax;
    }

    public void setMax(int max) {
        if (max > 0) {
            mMax = max;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = mProgress * 100 / mMax + "%";
        float textWidth = mText.measureText(text);
        float gap = 4 * getResources().getDisplayMetrics().density;
        float usable = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth - 2 * gap;
        float cy = getHeight() / 2f;
        float reachedEnd = getPaddingLeft() + usable * mProgress / mMax;
        canvas.drawLine(getPaddingLeft(), cy, reachedEnd, cy, mReached);
        canvas.drawText(text, reachedEnd + gap, cy - (mText.descent() + mText.ascent()) / 2, mText);
        canvas.drawLine(reachedEnd + textWidth + 2 * gap, cy, getWidth() - getPaddingRight(), cy, mUnreached);
    }
}

/*
 * getItemOffsets reserves dividerHeight pixels above each item. onDraw paints into that gap for
 * every attached child that has an adapter position. The line spans the list's width less its
 * padding and the two margins, and sits directly above the child's top edge. Margins and height
 * are plain pixel values that take effect on the next layout or draw.
 */
package me.bravanex.android.rvhelper.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A line of the given colour above every item of a vertical list, inset by the start and end
 * margins. Subclasses may skip positions in {@link #onDrawDivider}.
 */
public class SimpleDivider extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private int mMarginStart;
    private int mMarginEnd;
    private int mDividerHeight = 1;

    public SimpleDivider(int color) {
        mPaint.setColor(color);
    }

    public int getMarginStart() {
        return mMarginStart;
    }

    public void setMarginStart(int marginStart) {
        this.mMarginStart = marginStart;
    }

    public int getMarginEnd() {
        return mMarginEnd;
    }

    public void setMarginEnd(int marginEnd) {
        this.mMarginEnd = marginEnd;
    }

    public int getDividerHeight() {
        return mDividerHeight;
    }

    public void setDividerHeight(int dividerHeight) {
        this.mDividerHeight = dividerHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the top is inset, so the first item also gets a gap above it.
        outRect.set(0, mDividerHeight, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        int left = parent.getPaddingLeft() + mMarginStart;
        // For example, with width 1080, no padding and margins of 32 each, the line runs from 32
        // to 1048.
        int right = parent.getWidth() - parent.getPaddingRight() - mMarginEnd;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Children whose adapter position is unknown get no line.
            if (position != RecyclerView.NO_POSITION) {
                // getTop ignores translation, so the line does not follow items during move
                // animations.
                int bottom = child.getTop();
                onDrawDivider(c, adapter, position, left, bottom - mDividerHeight, right, bottom);
            }
        }
    }

    /**
     * Draws the line above the item at position.
     */
    protected void onDrawDivider(Canvas canvas, RecyclerView.Adapter<?> adapter, int position, int left, int top,
                                 int right, int bottom) {
        canvas.drawRect(left, top, right, bottom, mPaint);
    }
}

/*
 * Keeps one scroll offset in pixels, mOffset, which the scroll calls clamp to between zero and the
 * start of the last page, and which fill reads to place every item. Each call to fill detaches all
 * views and lays out again only the cells that overlap the view, each cell an equal share of the
 * padded page. scrollToPosition sets the offset to a page start and asks for a new layout.
 * PagerGridSnapHelper reads offset, pageSize and perPage to pick a page, and distanceToPageOf to
 * reach it.
 */
package com.gcssloop.widget;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the pager grid layout manager of com.gcssloop.widget:pager-layoutmanager (not served by a registry):
 * lays the items out in pages of rows x columns, filled row by row, and scrolls the pages one after another in the
 * given orientation. A wrap_content RecyclerView gets the height (or width) of rows (columns) of its first item.
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    private final int mRows;
    private final int mColumns;
    private final int mOrientation;
    private int mOffset;

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        mRows = Math.max(1, rows);
        mColumns = Math.max(1, columns);
        mOrientation = orientation;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    int pageHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    int pageSize() {
        return mOrientation == HORIZONTAL ? pageWidth() : pageHeight();
    }

    int perPage() {
        return mRows * mColumns;
    }

    int pageCount() {
        return (getItemCount() + perPage() - 1) / perPage();
    }

    int offset() {
        return mOffset;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = View.MeasureSpec.getSize(heightSpec);
        if ((widthMode != View.MeasureSpec.EXACTLY || heightMode != View.MeasureSpec.EXACTLY) && state.getItemCount() > 0) {
            View child = recycler.getViewForPosition(0);
            int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / mColumns;
            child.measure(View.MeasureSpec.makeMeasureSpec(Math.max(cellWidth, 0), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            if (heightMode != View.MeasureSpec.EXACTLY) {
                int wanted = child.getMeasuredHeight() * mRows + getPaddingTop() + getPaddingBottom();
                height = heightMode == View.MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
            }
            recycler.recycleView(child);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            mOffset = 0;
            return;
        }
        mOffset = Math.min(mOffset, maxOffset());
        fill(recycler);
    }

    private int maxOffset() {
        return Math.max(0, (pageCount() - 1) * pageSize());
    }

    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int cellWidth = pageWidth() / mColumns;
        int cellHeight = pageHeight() / mRows;
        int size = pageSize();
        for (int i = 0; i < getItemCount(); i++) {
            int page = i / perPage();
            int index = i % perPage();
            int left = getPaddingLeft() + (index % mColumns) * cellWidth;
            int top = getPaddingTop() + (index / mColumns) * cellHeight;
            if (mOrientation == HORIZONTAL) {
                left += page * size - mOffset;
            } else {
                top += page * size - mOffset;
            }
            if (left + cellWidth <= 0 || left >= getWidth() || top + cellHeight <= 0 || top >= getHeight()) {
                continue;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            child.measure(View.MeasureSpec.makeMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(cellHeight, View.MeasureSpec.EXACTLY));
            layoutDecorated(child, left, top, left + cellWidth, top + cellHeight);
        }
        for (RecyclerView.ViewHolder holder : recycler.getScrapList().toArray(new RecyclerView.ViewHolder[0])) {
            recycler.recycleView(holder.itemView);
        }
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        int target = Math.max(0, Math.min(maxOffset(), mOffset + delta));
        int consumed = target - mOffset;
        mOffset = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    @Override
    public void scrollToPosition(int position) {
        mOffset = Math.min(maxOffset(), (position / perPage()) * pageSize());
        requestLayout();
    }

    /** Distance from the current offset to the start of the page that holds the position. */
    int[] distanceToPageOf(int position) {
        int distance = (position / perPage()) * pageSize() - mOffset;
        return mOrientation == HORIZONTAL ? new int[]{distance, 0} : new int[]{0, distance};
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        int[] distance = distanceToPageOf(targetPosition);
        return new PointF(Math.signum(distance[0]), Math.signum(distance[1]));
    }
}

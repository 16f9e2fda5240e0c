/*
 * Adds even gaps between the cells of a RecyclerView grid. For each child it takes the adapter
 * position, derives the column from the span count, and splits the cross-axis spacing so that each
 * inner gap adds up to the full spacing while the outer edges get none. Items after the first row
 * or column also get a leading gap along the scroll axis. It sets nothing unless the layout
 * manager is a GridLayoutManager.
 */
package com.tencent.qqlive.plugin.definition.immersive;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int mHorizontalSpacing;
    private final int mVerticalSpacing;

    /**
     *
     * @param horizontalSpacing 横向间距
     * @param verticalSpacing 纵向间距
     */
    public GridSpacingDecoration(int horizontalSpacing, int verticalSpacing) {
        this.mHorizontalSpacing = horizontalSpacing;
        this.mVerticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (!(layoutManager instanceof GridLayoutManager)) {
            return;
        }
        int itemPosition = parent.getChildAdapterPosition(view);
        if (itemPosition == RecyclerView.NO_POSITION) {
            return;
        }

        GridLayoutManager gridLayoutManager = (GridLayoutManager)layoutManager;
        int spanCount = gridLayoutManager.getSpanCount();

        // 按所在列均分横向间距
        int column = itemPosition % spanCount;
        // Each item counts as one span. With spanCount 3 and spacing 30, columns 0, 1 and 2 get
        // left 0, 10 and 20 and right 20, 10 and 0, so each inner gap is 20+10=30.
        int leftSpacing = column * mHorizontalSpacing / spanCount;
        int rightSpacing = (spanCount - 1 - column) * mHorizontalSpacing / spanCount;
        if (gridLayoutManager.getOrientation() == RecyclerView.HORIZONTAL) {
            // 如果是横向排列
            if (itemPosition >= spanCount) {
                outRect.left = mHorizontalSpacing;
            }
            outRect.top = leftSpacing;
            outRect.bottom = rightSpacing;
        } else {
            // 如果是纵向排列
            if (itemPosition >= spanCount) {
                outRect.top = mVerticalSpacing;
            }
            outRect.left = leftSpacing;
            outRect.right = rightSpacing;
        }
    }
}

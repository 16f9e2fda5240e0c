/*
 * Adds spacing to items of a RecyclerView whose layout manager is a LinearLayoutManager. The first
 * item gets the first space before it, and every other item gets the common space before it. The
 * last item also gets the last space after it. Horizontal lists apply these as left and right
 * offsets, and vertical lists as top and bottom. Any other layout manager falls back to the
 * default zero offsets.
 */
package com.tencent.qqlive.qmtplayer.plugin.videodefinition.normaldefinition.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearItemDecoration  extends RecyclerView.ItemDecoration {

    private int mFirstItemSpace;
    private int mCommonItemSpace;
    /**
     * Stays 0 when the two-argument constructor is used, so the last item then gets no trailing
     * gap.
     */
    private int mLastItemSpace;

    public LinearItemDecoration(int firstItemSpace, int commonItemSpace) {
        mFirstItemSpace = firstItemSpace;
        mCommonItemSpace = commonItemSpace;
    }

    public LinearItemDecoration(int firstItemSpace, int commonItemSpace, int lastItemSpace) {
        mFirstItemSpace = firstItemSpace;
        mCommonItemSpace = commonItemSpace;
        mLastItemSpace = lastItemSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {

            // Without an adapter the count stays 0, so the last-item test compares against -1.
            int adapterItemCount = 0;
            if (parent.getAdapter() != null) {
                adapterItemCount = parent.getAdapter().getItemCount();
            }
            RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            // Example with first=10, common=8, last=12 and three horizontal items: item 0 gets
            // left 10, item 1 gets left 8, and item 2 gets left 8 and right 12.
            if (linearLayoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                // Position 0 is tested first, so in a one-item list that item gets only the first
                // space and never the trailing last space.
                if (viewHolder.getAdapterPosition() == 0) {
                    outRect.set(mFirstItemSpace, 0, 0, 0);
                } else if (viewHolder.getAdapterPosition() == adapterItemCount - 1) {
                    outRect.set(mCommonItemSpace, 0, mLastItemSpace, 0);
                } else {
                    outRect.set(mCommonItemSpace, 0, 0, 0);
                }
            } else {
                if (viewHolder.getAdapterPosition() == 0) {
                    outRect.set(0, mFirstItemSpace, 0, 0);
                } else if (viewHolder.getAdapterPosition() == adapterItemCount - 1) {
                    outRect.set(0, mCommonItemSpace, 0, mLastItemSpace);
                } else {
                    outRect.set(0, mCommonItemSpace, 0, 0);
                }
            }
        } else {
            // RecyclerView's default sets all four offsets to zero.
            super.getItemOffsets(outRect, view, parent, state);
        }
    }

    public int getmCommonItemSpace() {
        return mCommonItemSpace;
    }

    public int getmFirstItemSpace() {
        return mFirstItemSpace;
    }

    public int getmLastItemSpace() {
        return mLastItemSpace;
    }

    /**
     * The setters only change fields; new values apply the next time RecyclerView asks for item
     * offsets.
     */
    public void setmCommonItemSpace(int mCommonItemSpace) {
        this.mCommonItemSpace = mCommonItemSpace;
    }

    public void setmFirstItemSpace(int mFirstItemSpace) {
        this.mFirstItemSpace = mFirstItemSpace;
    }

    public void setmLastItemSpace(int mLastItemSpace) {
        this.mLastItemSpace = mLastItemSpace;
    }
}

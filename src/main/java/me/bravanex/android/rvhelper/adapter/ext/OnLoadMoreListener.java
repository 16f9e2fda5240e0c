/*
 * Works with linear and staggered-grid layout managers. It fires on every qualifying scroll event,
 * so the onLoadMore implementation, or canLoadMore on a DelegateAdapter, must hold back repeated
 * loads.
 */
package me.bravanex.android.rvhelper.adapter.ext;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Calls {@link #onLoadMore()} when a scroll down brings the last preSize items into view.
 */
public abstract class OnLoadMoreListener extends RecyclerView.OnScrollListener {
    private final int mPreSize;

    public OnLoadMoreListener(int preSize) {
        this.mPreSize = preSize;
    }

    public abstract void onLoadMore();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only movement right or down counts, so the layout pass that reports dx and dy of 0 does
        // not trigger.
        if (dy <= 0 && dx <= 0) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (manager == null || adapter == null) {
            return;
        }
        int last = -1;
        if (manager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            // A staggered grid reports one last position per span; the largest is used.
            for (int p : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
        }
        // For example, with 20 items and preSize 3, this fires once position 16 or later is
        // visible.
        if (last >= adapter.getItemCount() - 1 - mPreSize) {
            if (adapter instanceof DelegateAdapter && !((DelegateAdapter<?>) adapter).canLoadMore()) {
                return;
            }
            onLoadMore();
        }
    }
}

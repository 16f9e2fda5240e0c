/*
 * Works from the manager's pixel offset: findSnapView rounds it to the nearest page, and a
 * positive fling targets the page after the one the offset lies in, while any other fling targets
 * that page.
 */
package com.gcssloop.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Stand-in for the page snap helper of com.gcssloop.widget:pager-layoutmanager (not served by a registry): settles a
 * {@link PagerGridLayoutManager} on whole pages, moving one page forward or back on a fling.
 */
public class PagerGridSnapHelper extends SnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return new int[]{0, 0};
        }
        return ((PagerGridLayoutManager) layoutManager).distanceToPageOf(layoutManager.getPosition(targetView));
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return null;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int size = manager.pageSize();
        if (size <= 0 || manager.getItemCount() == 0) {
            return null;
        }
        int page = Math.round(manager.offset() / (float) size);
        return manager.findViewByPosition(Math.min(page * manager.perPage(), manager.getItemCount() - 1));
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return RecyclerView.NO_POSITION;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int size = manager.pageSize();
        if (size <= 0 || manager.getItemCount() == 0) {
            return RecyclerView.NO_POSITION;
        }
        int velocity = manager.canScrollHorizontally() ? velocityX : velocityY;
        int page = manager.offset() / size + (velocity > 0 ? 1 : 0);
        page = Math.max(0, Math.min(manager.pageCount() - 1, page));
        return page * manager.perPage();
    }
}

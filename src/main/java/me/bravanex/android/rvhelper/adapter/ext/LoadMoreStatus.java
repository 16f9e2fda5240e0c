/*
 * Load-more states, matching the three views of BaseFootView.
 */
package me.bravanex.android.rvhelper.adapter.ext;

/* package */enum LoadMoreStatus {
    LOADING, FAIL, NO_MORE_DATA
}

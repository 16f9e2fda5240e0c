/*
 * Called when an item is clicked, with its data and view.
 */
package me.bravanex.android.rvhelper.adapter;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(int position, T data, View view);
}

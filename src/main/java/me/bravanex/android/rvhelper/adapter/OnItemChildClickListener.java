/*
 * Called with a clicked child view, its item and position.
 */
package me.bravanex.android.rvhelper.adapter;

import android.view.View;

public interface OnItemChildClickListener<T> {
    void onItemChildClickListener(int position, T data, View child);
}

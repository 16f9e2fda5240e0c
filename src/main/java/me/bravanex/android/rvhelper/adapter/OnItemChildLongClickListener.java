/*
 * Called on a child view long click with its item and position.
 */
package me.bravanex.android.rvhelper.adapter;

import android.view.View;

public interface OnItemChildLongClickListener<T> {
    boolean onItemChildLongClickListener(int position, T data, View child);
}

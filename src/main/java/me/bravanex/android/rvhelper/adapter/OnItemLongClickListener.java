package me.bravanex.android.rvhelper.adapter;

import android.view.View;

public interface OnItemLongClickListener<T> {
    /**
     * @return true when the long click is consumed
     */
    boolean onItemLongClick(int position, T data, View view);
}

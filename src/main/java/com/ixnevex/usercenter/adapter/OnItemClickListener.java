/*
 * Callback that receives a clicked item's adapter position and the item itself.
 */
package com.ixnevex.usercenter.adapter;

public interface OnItemClickListener<T> {
    void onItemClick(int position, T item);
}

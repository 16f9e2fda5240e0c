package com.ixnevex.ordercenter.callBack;

/**
 * Receives the adapter position of a tapped item.
 */
public interface OnItemClickListener {
    void onItemListener(int position);
}

package me.bravanex.android.rvhelper.adapter.ext;

/**
 * Marks the rows that DelegateAdapter adds itself (state rows and the load-more footer).
 */
/* package */interface DelegateViewHolder {
}

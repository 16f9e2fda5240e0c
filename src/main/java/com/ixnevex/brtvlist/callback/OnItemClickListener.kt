package com.ixnevex.brtvlist.callback

/**
 * A tap on the item at the given adapter position.
 */
fun interface OnItemClickListener {
    fun onItemClick(position: Int)
}

package com.ixnevex.brtvlist.callback

/**
 * Like and unlike requests for the item at the given adapter position.
 */
interface OnItemListener {
    fun onItemAddLike(position: Int)

    fun onItemDeleteLike(position: Int)
}

package com.ixnevex.brtvlist.callback

/**
 * A tap on the follow button of the account at the given adapter position.
 */
fun interface OnMatrixAttentListener {
    fun attentListener(position: Int)
}

/*
 * Pairs a load status with its page number and items; the list stays null unless one is passed.
 */
package com.ixnevex.brtvlist.pojo

class PageWrap<T>(
    val status: PageStatus,
    val pageNo: Int,
    val list: List<T>? = null,
) {
}

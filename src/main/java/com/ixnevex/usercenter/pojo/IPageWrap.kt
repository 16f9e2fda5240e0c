/*
 * Pairs a page number and its PageStatus with that page's list items.
 */
package com.ixnevex.usercenter.pojo

class IPageWrap<T>(
    val status: PageStatus,
    val pageNo: Int,
    val list:List<T>?=null,
)

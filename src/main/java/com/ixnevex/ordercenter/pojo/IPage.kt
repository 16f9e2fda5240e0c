/*
 * Common contract that lets a pager read items and an end-of-data flag from different response
 * shapes.
 */
package com.ixnevex.ordercenter.pojo

interface IPage<T> {

    /** 返回列表*/
    fun getPageList(): MutableList<T>?

    /** 是否加载完成数据了, 需要设置是否有更多数据 */
    fun isNoMoreData(currentPage: Int): Boolean

}

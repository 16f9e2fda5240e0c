/*
 * Describes a paged response: its items and whether no page follows currentPage.
 */
package com.ixnevex.usercenter.vm

interface IPage<T> {
    /**
     * 获取List
     */
    fun getPageList(): List<T>?
    /**
     * 判断是否还有更多数据
     */
    fun isNoMoreData(currentPage:Int):Boolean
}

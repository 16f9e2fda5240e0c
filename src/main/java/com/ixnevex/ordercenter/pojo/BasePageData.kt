/*
 * Generic Gson page wrapper that implements IPage. dataList carries the items, and last_page tells
 * callers when paging ends.
 */
package com.ixnevex.ordercenter.pojo

import com.google.gson.annotations.SerializedName

class BasePageData<T> : IPage<T> {

    //列表
    @SerializedName("data")
    var dataList: List<T>? = null

    //总数
    @SerializedName("total")
    var total: Int? = 0

    //每页数量
    @SerializedName("per_page")
    var per_page: Int? = 0

    //当前页
    @SerializedName("current_page")
    var current_page: Int? = 0

    //尾页
    @SerializedName("last_page")
    var last_page: Int? = 0

    /**返回列表*/
    override fun getPageList(): MutableList<T>? {
        // On the JVM, List and MutableList are the same java.util.List type, so this cast does not
        // fail at runtime; it only exposes the list as mutable.
        return dataList as MutableList<T>?
    }

    override fun isNoMoreData(currentPage: Int): Boolean {
        // With last_page 5, page 5 returns true and page 4 returns false. A missing last_page
        // counts as 0, so every page from 0 up reports no more data.
        return currentPage >= (last_page ?: 0)
    }

}

/*
 * Holds one page of a Gson-parsed list response and answers IPage's paging questions from its item
 * list and last_page.
 */
package com.ixnevex.usercenter.pojo

import com.google.gson.annotations.SerializedName
import com.ixnevex.usercenter.vm.IPage

class BasePageData<T> : IPage<T> {
    @SerializedName("data")
    var dataList: List<T>? = null

    @SerializedName("total")
    var total: Int? = 0

    @SerializedName("per_page")
    var per_page: Int? = 0

    @SerializedName("current_page")
    var current_page: Int? = 0

    @SerializedName("last_page")
    var last_page: Int? = 0

    override fun getPageList(): MutableList<T>? {
        return dataList as MutableList<T>?
    }

    override fun isNoMoreData(currentPage: Int): Boolean {
        // Elvis binds tighter than >=, so a null last_page becomes 0; page 2 with last_page 3
        // gives false, page 3 gives true.
        return currentPage >= last_page ?: 0
    }
}

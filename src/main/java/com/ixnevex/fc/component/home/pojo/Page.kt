package com.ixnevex.fc.component.home.pojo

import com.google.gson.annotations.SerializedName

/**
 * One page of a list answer. Video and comment lists come under "data" or "list"; total counts
 * the items of all pages, totalPage the pages.
 */
class Page<T> {
    @SerializedName("data")
    var data: List<T>? = null

    @SerializedName("list")
    var list: MutableList<T>? = null

    @SerializedName("total")
    var total: Int? = null

    @SerializedName("last_page")
    var totalPage: Int? = null
}

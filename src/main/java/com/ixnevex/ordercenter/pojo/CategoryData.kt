package com.ixnevex.ordercenter.pojo

import com.google.gson.annotations.SerializedName

/**
 * One entry of a filter or choice list (category, deadline, level, sort): id, name and, for sorts, the value sent.
 */
class CategoryData {
    @SerializedName("id")
    var id: Int? = null
    @SerializedName("name")
    var name: String? = null
    @SerializedName("value")
    var value: String? = null
    //筛选点击状态
    @Transient
    var isChecked: Boolean = false
}

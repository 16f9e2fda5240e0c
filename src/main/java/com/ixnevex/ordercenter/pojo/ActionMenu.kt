/*
 * Gson model of the actionMenu response. It holds four option lists of CategoryData under separate
 * JSON keys, and any list stays null when its key is missing.
 */
package com.ixnevex.ordercenter.pojo

import com.google.gson.annotations.SerializedName

class ActionMenu {
    //等级 粉丝等级
    @SerializedName("level_lists")
    var levelList: MutableList<CategoryData>? = null

    //分类
    @SerializedName("category_lists")
    var categoryList: MutableList<CategoryData>? = null

    //截止时间
    @SerializedName("term_lists")
    var termLists: MutableList<CategoryData>? = null

    //排序
    @SerializedName("order_list")
    var orderList: MutableList<CategoryData>? = null
}

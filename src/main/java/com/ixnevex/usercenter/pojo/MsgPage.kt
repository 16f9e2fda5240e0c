/*
 * Gson-mapped page of message items that also carries unread follow, like and comment counts
 * beside the usual paging fields.
 */
package com.ixnevex.usercenter.pojo

import com.google.gson.annotations.SerializedName

class MsgPage {
    /**
     * The three unread counts start as null rather than 0, so a missing key stays distinct from
     * zero.
     */
    @SerializedName("comment_count")
    var commentCount: Int? = null //评论通未读数

    @SerializedName("data")
    var dataList: List<MsgItemData>? = null

    @SerializedName("follow_count")
    var followCount: Int? = null //关注通未读数

    @SerializedName("like_count")
    var likeCount: Int? = null //点赞通未读数

    @SerializedName("total")
    var total: Int? = 0

    @SerializedName("per_page")
    var per_page: Int? = 0

    @SerializedName("current_page")
    var current_page: Int? = 0

    /**
     * Unlike BasePageData this class has no isNoMoreData, so nothing here compares a page with
     * last_page.
     */
    @SerializedName("last_page")
    var last_page: Int? = 0
}

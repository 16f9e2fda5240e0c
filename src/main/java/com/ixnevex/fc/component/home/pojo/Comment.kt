package com.ixnevex.fc.component.home.pojo

import com.google.gson.annotations.SerializedName

/**
 * A video comment, or a reply to one (isSub). likeId is the current user's like, null or 0 when
 * not liked.
 */
class Comment {
    @SerializedName("id")
    var id: Long? = null

    @SerializedName("child_total")
    var childTotal: Int? = null

    @Transient
    var isSub: Boolean = false

    @SerializedName("nick_name")
    var nickName: String? = null

    @SerializedName("comment_content")
    var commentContent: String? = null

    @SerializedName("create_time")
    var time: String? = null

    @SerializedName("head_pic")
    var headPic: String? = null

    @SerializedName("like_id")
    var likeId: Long? = null

    @SerializedName("like_count")
    var likeCount: Int? = null
}

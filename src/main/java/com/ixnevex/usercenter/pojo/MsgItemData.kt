package com.ixnevex.usercenter.pojo

import com.google.gson.annotations.SerializedName

/**
 * One message of the message centre: a system notice, or a comment, like or new fan (type).
 */
class MsgItemData {
    @SerializedName("id")
    var id: Long? = null
    @SerializedName("type")
    var type: Int? = null
    //1为已读
    @SerializedName("status")
    var status: Int? = null
    @SerializedName("format_time")
    var formatTime: String? = null
    @SerializedName("description")
    var description: String? = null
    @SerializedName("head_pic")
    var headPic: String? = null
    @SerializedName("member_name")
    var memberName: String? = null
    @SerializedName("followed")
    var followed: Int? = null
    @SerializedName("content")
    var content: String? = null
    @SerializedName("img")
    var img: String? = null
    //视频id
    @SerializedName("cid")
    var cid: Long? = null
    //评论id，或粉丝的矩阵id
    @SerializedName("action_id")
    var actionId: Long? = null
}

/*
 * Gson model for a comment returned after posting. Every field is nullable and stays null when its
 * JSON key is absent.
 */
package com.ixnevex.fc.component.home.pojo

import com.google.gson.annotations.SerializedName

/**
 * desc : 发表后的bean
 */
class CommentRes {
    @SerializedName("content")
    var content: String? = null

    @SerializedName("create_time")
    var createTime: String? = null

    @SerializedName("id")
    var id: Long? = null

    /**
     * is_admin and is_top are kept as raw Ints, and no flag values are defined for them here.
     */
    @SerializedName("is_admin")
    var isAdmin: Int? = null

    @SerializedName("is_top")
    var isTop: Int? = null

    @SerializedName("live_id")
    var liveId: Long? = null

    @SerializedName("status")
    var status: Int? = null

    @SerializedName("tenant_id")
    var tenantId: Long? = null

    @SerializedName("user_name")
    var userName: String? = null

    @SerializedName("user_portrait")
    var userPortrait: String? = null
}

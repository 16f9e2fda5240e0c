package com.ixnevex.usercenter.pojo

import com.google.gson.annotations.SerializedName

/**
 * Binds a third-party account: its open id, and type 1 QQ, 2 WeChat, 3 Weibo.
 */
class ReqBindThird {
    @SerializedName("uid")
    var uid: String? = null
    @SerializedName("type")
    var type: Int? = null
}

package com.ixnevex.usercenter.pojo

import com.google.gson.annotations.SerializedName

/**
 * An article: HTML content and its publish time in seconds.
 */
class WebData {
    @SerializedName("content")
    var content: String? = null
    @SerializedName("push_time")
    var pushTime: Long? = null
}

package com.ixnevex.ordercenter.pojo

import com.google.gson.annotations.SerializedName

/**
 * The videos contributed to an order: their count and the contributors' avatars.
 */
class VideoInfoList {
    @SerializedName("total")
    var total: Int? = null
    @SerializedName("data")
    var data: List<VideoInfo>? = null

    class VideoInfo {
        @SerializedName("logo")
        var logo: String = ""
    }
}

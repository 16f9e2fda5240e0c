package com.ixnevex.brtvlist.pojo

import com.google.gson.annotations.SerializedName

/**
 * A film found by the 影综 search (searchVms).
 */
class VmsData {
    @SerializedName("video_id")
    var videoId: Long? = null

    @SerializedName("module_name")
    var moduleName: String? = null

    @SerializedName("video_img")
    var img: String? = null

    @SerializedName("video_title")
    var name: String? = null
}

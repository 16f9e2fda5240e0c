/*
 * Holds one video's details as Gson maps them from JSON, including aboutList of the same type, so
 * related videos can nest as deep as the data goes.
 */
package com.ixnevex.brtvlist.pojo

import com.google.gson.annotations.SerializedName

class VideoDetailsItem {
    @SerializedName("time")
    var time: String?=null
    @SerializedName("about_list")
    var aboutList: List<VideoDetailsItem>?=null
    @SerializedName("vertical_img")
    var verticalImg: String?=null
    @SerializedName("video_id")
    var videoId: Long?=null
    @SerializedName("video_src")
    var videoSrc: String?=null
    @SerializedName("video_img")
    var videoImg: String?=null
    @SerializedName("video_intro")
    var videoIntro: String?=null
    @SerializedName("video_title")
    var videoTitle: String?=null
    /**
     * Both view counts start at 0, which stays when the JSON omits them.
     */
    @SerializedName("default_scan_num")
    var defaultScanNum:Int?=0
    @SerializedName("scan_num")
    var scanNum:Int?=0

}

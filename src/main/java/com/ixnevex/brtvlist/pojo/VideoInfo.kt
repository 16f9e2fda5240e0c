/*
 * Holds one video entry's listing data as Gson maps it from JSON; several Kotlin names differ from
 * their keys, such as title for video_title, so the SerializedName values must match the server.
 */
package com.ixnevex.brtvlist.pojo

import com.google.gson.annotations.SerializedName

class VideoInfo {

    @SerializedName("plate_id")
    var plateId: Long?=0

    @SerializedName("video_id")
    var videoId: Long?=0
    @SerializedName("video_title")
    var title: String? = null
    @SerializedName("video_intro")
    var intro: String? = null

    @SerializedName("video_img")
    var videoImg: String? = null

    @SerializedName("vertical_img")
    var verticalImg: String? = null
    @SerializedName("key_word")
    var keyWord: String? = null
    @SerializedName("class_name")
    var className: String? = null
    @SerializedName("module_name")
    var moduleName: String? = null
    @SerializedName("tag")
    var tagStr: String? = null

    /**
     * isStar is an Int read from the star key, not a Boolean, and stays null when the key is
     * absent.
     */
    @SerializedName("star")
    var isStar: Int? = null

    @SerializedName("series_count")
    var seriesCount: Int? = null


}

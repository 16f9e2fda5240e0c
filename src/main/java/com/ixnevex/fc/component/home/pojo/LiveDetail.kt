/*
 * Gson model for a live event's details, with its streams, navigation tabs, URLs and counters. The
 * companion object defines three status codes for the status field.
 */
package com.ixnevex.fc.component.home.pojo

import com.google.gson.annotations.SerializedName

class LiveDetail {

    /**
     * The codes are plain Ints, so status compares against them directly: 1 waiting, 2 live, 3
     * back. A null status matches none of them.
     */
    companion object {
        const val STATUS_WAITING = 1
        const val STATUS_LIVE = 2
        const val STATUS_BACK = 3
    }

    @SerializedName("id")
    var id: Long? = null

    @SerializedName("liveStream")
    var liveStreamList: List<LiveStream>? = null

    @SerializedName("playback_url")
    var playbackUrl: String? = null

    @SerializedName("status")
    var status: Int? = null

    /**
     * The JSON key preview_url maps to a property spelled perviewUrl, so a rename must keep the
     * SerializedName.
     */
    @SerializedName("preview_url")
    var perviewUrl: String? = null

    @SerializedName("matrixid")
    var matrixId: Long? = null

    @SerializedName("share_url")
    var shareUrl: String? = null

    @SerializedName("liver_img")
    var liverImg: String? = null

    /**
     * The list is filled from the liveNav JSON array and stays null, not empty, when the key is
     * absent.
     */
    @SerializedName("liveNav")
    var navList: List<LiveNav>? = null

    @SerializedName("live_cover")
    var liveCover: String? = null

    @SerializedName("start_time")
    var startTime: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("liver_name")
    var liverName: String? = null

    //浏览量
    @SerializedName("view_count")
    var viewCount: Int? = 0
    //点赞量
    @SerializedName("favour_count")
    var favourCount: Int? = 0


    //留言数量
    @SerializedName("comment_count")
    var commentCount: Int? = 0

    //订阅数量
    @SerializedName("subscribe_count")
    var subscribeCount: Int? = 0

    /**
     * These default to 0, but an explicit JSON null replaces the default with null.
     */
    @SerializedName("subscribe_status")
    var subscribeStatus: Int? = 0

    @SerializedName("open_subscribe")
    var openStatus: Int? = 0
}

/*
 * Gson maps a theme's video list here, each entry holding a video id and URL. Each entry also has
 * a play flag that parsing never sets.
 */
package com.ixnevex.brtvlist.pojo

import com.google.gson.annotations.SerializedName

class ThemeItem {

    class Info {
        @SerializedName("video_id")
        var videoId: Long? = null

        @SerializedName("url")
        var url: String? = null

        /**
         * Transient, so it is false after parsing until other code marks the entry as playing.
         */
        @Transient //自定义属性，不自动解析
        var isPlaying: Boolean = false
    }

    @SerializedName("video_info")
    var infoList: MutableList<Info>? = null
}

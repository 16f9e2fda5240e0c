/*
 * Holds one stream entry parsed by Gson, including nested Stream data. isSelected is @Transient,
 * so Gson neither reads nor writes it, and it stays local state that defaults to false.
 */
package com.ixnevex.fc.component.home.pojo

import com.google.gson.annotations.SerializedName

class LiveStream {
    @SerializedName("img_cover")
    var imgCover: String? = null

    @SerializedName("playback_url")
    var playbackUrl: String? = null

    @SerializedName("stream")
    var stream: Stream? = null

    @SerializedName("id")
    var id: Long? = 0

    @SerializedName("live_id")
    var liveId: Long? = 0

    @SerializedName("stream_id")
    var streamId: Long? = 0

    @SerializedName("name")
    var name: String? = ""

    @Transient
    var isSelected: Boolean = false
}

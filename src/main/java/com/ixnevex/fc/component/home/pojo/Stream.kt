/*
 * Holds the pull_hls and pull_rtmp strings, each kept as an empty string when its key is absent.
 */
package com.ixnevex.fc.component.home.pojo

import com.google.gson.annotations.SerializedName

class Stream {
    @SerializedName("pull_hls")
    var pullHls: String? = ""

    @SerializedName("pull_rtmp")
    var pullRtmp: String? = ""
}

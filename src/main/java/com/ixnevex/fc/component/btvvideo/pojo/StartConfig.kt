/*
 * Gson-mapped launch-screen settings returned by getStartConfig: a target URL, three image
 * variants and a display duration.
 */
package com.ixnevex.fc.component.btvvideo.pojo

import com.google.gson.annotations.SerializedName

class StartConfig {
    @SerializedName("app_start_url")
    var appStartUrl: String? = null

    @SerializedName("app_start_image")
    var image: String? = null

    @SerializedName("app_start_image_m")
    var imageM: String? = null

    @SerializedName("app_start_image_s")
    var imageS: String? = null

    /**
     * The value is 0 when the key is missing and null when the JSON holds null.
     */
    @SerializedName("show_duration")
    var duration: Int? = 0
}

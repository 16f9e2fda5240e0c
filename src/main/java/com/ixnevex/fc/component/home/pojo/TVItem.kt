/*
 * Gson-mapped entry holding an id, name, logo, image, description and m3u8 string, each nullable.
 */
package com.ixnevex.fc.component.home.pojo

import com.google.gson.annotations.SerializedName

class TVItem {
    @SerializedName("tv_id")
    var id: Long? = null

    @SerializedName("tv_name")
    var name: String? = null

    @SerializedName("tv_logo")
    var tvLogo: String? = null

    @SerializedName("m3u8_img")
    var m3u8Img: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("m3u8")
    var m3u8Url: String? = null

    /**
     * Gson skips transient fields, so selected is neither read nor written and stays false after
     * parsing.
     */
    @Transient
    var selected = false
}

/*
 * Holds a profile that Gson parses from snake_case keys: text fields, an id, several counters and
 * a list of NavData entries.
 */
package com.ixnevex.usercenter.pojo

import com.google.gson.annotations.SerializedName

class UserInfo {
    @SerializedName("matrix_background")
    var matrixBackground: String? = null
    @SerializedName("matrix_intro")
    var matrixIntro: String? = null
    @SerializedName("matrix_name")
    var matrixName: String? = null
    @SerializedName("matrix_logo")
    var matrixLogo: String? = null
    @SerializedName("nav_list")
    var navList: List<NavData>? = null
    /**
     * Numeric fields start at 0, so a response that leaves out a key reads as 0, while an explicit
     * JSON null still gives null.
     */
    @SerializedName("matrix_id")
    var matrixId: Long? = 0
    @SerializedName("follow_num")
    var followNum: Int? = 0
    @SerializedName("followed")
    var followed: Int? = 0
    @SerializedName("like_num")
    var likeNum: Int? = 0
    @SerializedName("fans_num")
    var fansNum: Int? = 0
    @SerializedName("publish_num")
    var publishNum: Int? = 0

    /**
     * One entry of nav_list, pairing a type string with its count.
     */
    class NavData {
        @SerializedName("type")
        var type: String? = null
        @SerializedName("num")
        var num: Int? = 0
    }

}

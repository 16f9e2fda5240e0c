/*
 * Gson maps the first five properties by their @SerializedName keys and the rest by their own
 * field names. Any key missing from the JSON leaves the initial 0, false or null in place.
 */
package com.ixnevex.fc.component.home.pojo

import com.google.gson.annotations.SerializedName

class LiverInfo {
    @SerializedName("matrix_id")
    var matrixId: Long? = 0

    @SerializedName("matrix_logo")
    var matrixLogo: String? = null

    @SerializedName("matrix_name")
    var matrixName: String? = null

    @SerializedName("matrix_intro")
    var matrix_intro: String? = null

    @SerializedName("followed")
    var followed: Int? = 0

    var desc: String? = null
    var liveIds: String? = null //关联的直播ids
    var createTime: String? = null

    var viewCount: Int? = 0
    var favourCount: Int? = 0
    var isCollect: Boolean? = false
    var starNum: Int? = 0
}

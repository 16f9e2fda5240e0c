/*
 * Gson model for one navigation tab of a live event. The property names mirror the snake_case JSON
 * keys.
 */
package com.ixnevex.fc.component.home.pojo

import com.google.gson.annotations.SerializedName

class LiveNav {

    @SerializedName("id")
    var id: Long? = 0L

    @SerializedName("update_time")
    var update_time: String? = null

    @SerializedName("create_time")
    var create_time: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("live_id")
    var live_id: Long? = 0L

    /**
     * nav_type is a raw Int that defaults to 0, and no type codes are defined here.
     */
    @SerializedName("nav_type")
    var nav_type: Int? = 0

    //导览广告
    @SerializedName("nav_recomm")
    var nav_recomm: String? = null

    //直播详情
    @SerializedName("nav_desc")
    var nav_desc: String? = null
}

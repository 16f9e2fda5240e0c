/*
 * Holds three display strings, point name, VIP name and guide text, that Gson maps from JSON.
 */
package com.ixnevex.brtvlist.pojo

import com.google.gson.annotations.SerializedName

class VipConfig {
    @SerializedName("point_name")
    var pointName: String? = null

    @SerializedName("vip_name")
    var vipName: String? = null

    @SerializedName("guide_text")
    var guideText: String? = null

}

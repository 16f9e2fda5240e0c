/*
 * Gson maps a live stream's type and branch codes here; either stays null when the JSON lacks it.
 */
package com.ixnevex.brtvlist.pojo

import com.google.gson.annotations.SerializedName

class AuthConfig {
    @SerializedName("btv_live_type")
    var liveType: Int? = null // 直播类型

    @SerializedName("btv_live_type_branch")
    var typeBranch: Int? = null
}

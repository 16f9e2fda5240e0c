/*
 * Gson-mapped live module info with id, status, show type and URL, and auth config parsed as a
 * nested AuthConfig object rather than a string.
 */
package com.ixnevex.brtvlist.pojo

import com.google.gson.annotations.SerializedName

class LiveInfo {

    @SerializedName("id")
    var id:Long?=0

    @SerializedName("status")
    var status:Int?=0

    @SerializedName("show_type")
    var showType:Int?=0

    @SerializedName("live_url")
    var liveUrl:String?=null

    @SerializedName("auth_config")
    var authConfig:AuthConfig?=null

}

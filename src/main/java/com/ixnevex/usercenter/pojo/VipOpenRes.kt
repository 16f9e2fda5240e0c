/*
 * Holds the vip_end_date and intro strings of a response, both null when absent.
 */
package com.ixnevex.usercenter.pojo

import com.google.gson.annotations.SerializedName

class VipOpenRes {
    @SerializedName("vip_end_date")
    var endDate: String? = null
    @SerializedName("intro")
    var intro: String? = null
}

package com.ixnevex.usercenter.pojo

import com.google.gson.annotations.SerializedName

/**
 * One invited user: name (a masked mobile) and date.
 */
class InviteRecord {
    @SerializedName("name")
    var name: String? = null
    @SerializedName("date")
    var date: String? = null
}

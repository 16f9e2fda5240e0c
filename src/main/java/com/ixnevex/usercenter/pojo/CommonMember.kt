/*
 * Gson-mapped wrapper holding the VipUserInfo nested under key CommonMember.
 */
package com.ixnevex.usercenter.pojo

import com.google.gson.annotations.SerializedName

data class CommonMember (
    @SerializedName("CommonMember")
    var vipUserInfo: VipUserInfo ?= null
)

/*
 * Optional nickname and phone pair that Gson maps by the annotated keys; either may stay null.
 */
package com.ixnevex.usercenter.pojo

import com.google.gson.annotations.SerializedName

data class ReqWebPayExtra(
    /**昵称*/
    @SerializedName("nickname")
    val nickname:String? = null,
    /**电话号码*/
    @SerializedName("phone")
    val phone:String? = null,
)

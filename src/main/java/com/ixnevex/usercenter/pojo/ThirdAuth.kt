package com.ixnevex.usercenter.pojo

import com.google.gson.annotations.SerializedName

/**
 * Whether a third-party account is bound: auth 1.
 */
class ThirdAuth {
    @SerializedName("auth")
    var auth: Int? = null
}

package com.ixnevex.ordercenter.pojo

import com.google.gson.annotations.SerializedName

/**
 * One added reward: the giver's comment and avatar.
 */
class Reward {
    @SerializedName("desc")
    var desc: String? = null
    @SerializedName("matrix_logo")
    var matrixLogo: String = ""
}

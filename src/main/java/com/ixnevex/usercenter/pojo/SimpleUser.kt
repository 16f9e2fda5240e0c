/*
 * Holds a short user summary that Gson fills from snake_case keys, with an id and a follow flag.
 */
package com.ixnevex.usercenter.pojo

import com.google.gson.annotations.SerializedName

class SimpleUser {
    @SerializedName("matrix_intro")
    var matrixIntro: String? = null
    @SerializedName("matrix_name")
    var matrixName: String? = null
    @SerializedName("matrix_logo")
    var matrixLogo: String? = null
    @SerializedName("matrix_id")
    var matrixId: Long? = 0
    @SerializedName("followed")
    var followed: Int? = 0

}

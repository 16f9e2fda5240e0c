/*
 * Gson-mapped payment parameters: nonce, package, partner and prepay ids, signature and timestamp.
 */
package com.ixnevex.usercenter.pojo

import com.google.gson.annotations.SerializedName

class PayInfo {
    @SerializedName("noncestr")
    var nonceStr: String? = null

    /**
     * Named packageStr because package is a Kotlin keyword; SerializedName keeps the JSON key.
     */
    @SerializedName("package")
    var packageStr: String? = null

    @SerializedName("partnerid")
    var partnerId: String? = null

    @SerializedName("prepayid")
    var prepayId: String? = null

    @SerializedName("sign")
    var sign: String? = null

    @SerializedName("timeStamp")
    var timeStamp: Long? = null
}

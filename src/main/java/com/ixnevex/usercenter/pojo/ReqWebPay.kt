/*
 * Web payment request body; every field is non-null, and SerializedName gives each its snake_case
 * key when Gson serializes it.
 */
package com.ixnevex.usercenter.pojo

import com.google.gson.annotations.SerializedName

class ReqWebPay(
    @SerializedName("account_id")
    val accountId: String,
    @SerializedName("mpm_conf_id")
    val mpmConfId: Long,
    @SerializedName("sid")
    val sid: Long,
    @SerializedName("extra")
    val extra: ReqWebPayExtra,
)

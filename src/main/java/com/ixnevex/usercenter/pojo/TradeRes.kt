package com.ixnevex.usercenter.pojo

import com.google.gson.annotations.SerializedName

/**
 * State of a recharge order, "PAY_SUCCESS" once paid.
 */
class TradeRes {
    @SerializedName("state")
    var state: String? = null
}

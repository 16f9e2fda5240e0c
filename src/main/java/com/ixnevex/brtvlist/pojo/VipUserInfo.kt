/*
 * Holds a user's VIP status from JSON; the end date stays an unparsed string and isVip an Int.
 */
package com.ixnevex.brtvlist.pojo

import com.google.gson.annotations.SerializedName

class VipUserInfo {
    @SerializedName("vip_end_date")
    var vipEndDateStr: String? = null

    @SerializedName("icon_url")
    var iconUrl: String? = null

    @SerializedName("balance_point")
    var balancePoint: Double? = null

    @SerializedName("vip")
    var isVip: Int? = 0
}

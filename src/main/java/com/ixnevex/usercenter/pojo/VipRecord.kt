/*
 * Holds one record with a title, a start time and a cash count, parsed by Gson.
 */
package com.ixnevex.usercenter.pojo

import com.google.gson.annotations.SerializedName

class VipRecord {
    /**
     * The JSON key is name but the property is title.
     */
    @SerializedName("name")
    var title: String? = null

    @SerializedName("start_time")
    var startTime: String? = null

    @SerializedName("cash_count")
    var cashCount: Int? = null
}

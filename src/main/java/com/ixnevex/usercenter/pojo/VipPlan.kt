/*
 * Wraps the response's list key as VipIntroduce entries, null when absent.
 */
package com.ixnevex.usercenter.pojo

import com.google.gson.annotations.SerializedName

class VipPlan {
    @SerializedName("list")
    var list: List<VipIntroduce>? = null
}

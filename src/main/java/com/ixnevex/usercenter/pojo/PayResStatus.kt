/*
 * Gson-mapped payment result holding one nullable integer status code.
 */
package com.ixnevex.usercenter.pojo

import com.google.gson.annotations.SerializedName

class PayResStatus {
    @SerializedName("status")
    var status: Int? = null
}

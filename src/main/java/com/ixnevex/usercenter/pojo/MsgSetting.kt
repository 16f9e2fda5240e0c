/*
 * Gson-mapped message settings; each field is a non-null Int that stays 0 when its key is absent.
 */
package com.ixnevex.usercenter.pojo

import com.google.gson.annotations.SerializedName

class MsgSetting {
    @SerializedName("hd_msg")
    var hdMsg = 0

    @SerializedName("msg")
    var msg = 0

    @SerializedName("order_msg")
    var orderMsg = 0

    @SerializedName("sys_msg")
    var sysMsg = 0
}

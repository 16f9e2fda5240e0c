/*
 * Groups three ThirdAuth values that Gson reads from the keys qq, wx and wb; any of them may be
 * null.
 */
package com.ixnevex.usercenter.pojo

import com.google.gson.annotations.SerializedName

class ThirdAuthRes {
    @SerializedName("qq")
    var qq: ThirdAuth? = null
    @SerializedName("wx")
    var wx: ThirdAuth? = null
    @SerializedName("wb")
    var wb: ThirdAuth? = null
}

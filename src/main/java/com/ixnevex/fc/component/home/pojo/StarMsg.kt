/*
 * Holds start_num and is_start from JSON; the defaults 0 and false stay when a key is absent.
 */
package com.ixnevex.fc.component.home.pojo

import com.google.gson.annotations.SerializedName

class StarMsg {
    @SerializedName("start_num")
    var startNum: Int? = 0

    @SerializedName("is_start")
    var isStart: Boolean? = false
}

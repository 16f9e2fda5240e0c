package com.ixnevex.fc.component.home.pojo

import com.google.gson.annotations.SerializedName

/** Address of a points-mall page. */
class RespGoodsH5 {
    @SerializedName("url")
    var url: String = ""
}

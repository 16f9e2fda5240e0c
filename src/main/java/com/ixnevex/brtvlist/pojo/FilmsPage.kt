package com.ixnevex.brtvlist.pojo

import com.google.gson.annotations.SerializedName

/**
 * One page of a plate's films (informationListFront).
 */
class FilmsPage {
    @SerializedName("list")
    var list: List<Films>? = null

    @SerializedName("total_page")
    var totalPage: Int? = null
}

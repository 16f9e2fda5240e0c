package com.ixnevex.fc.component.home.pojo

import com.google.gson.annotations.SerializedName

/** A named value, e.g. one report reason. */
class EntrySet {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("value")
    var value: Long? = null
}

/*
 * Holds one year string that Gson maps from JSON.
 */
package com.ixnevex.brtvlist.pojo

import com.google.gson.annotations.SerializedName

class Year {
    @SerializedName("year")
    var year: String? = null

    /**
     * Gson skips this transient flag.
     */
    @Transient
    var selected: Boolean = false
}

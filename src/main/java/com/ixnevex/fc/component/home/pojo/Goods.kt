/*
 * Gson data class for a goods item. The JSON key icon fills thumb and point_cost fills point, and
 * every field defaults to null.
 */
package com.ixnevex.fc.component.home.pojo

import com.google.gson.annotations.SerializedName

data class Goods(@SerializedName("name")
                 var name: String? = null,
                 @SerializedName("icon")
                 var thumb: String? = null,
                 @SerializedName("count")
                 var count: Int? = null,
                 @SerializedName("point_cost")
                 var point: Int? = null,
                 @SerializedName("mid")
                 var mid: Long? = null
)

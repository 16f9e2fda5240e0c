/*
 * Gson target carrying one like id, which stays 0 when the field is absent.
 */
package com.ixnevex.brtvlist.pojo

import com.google.gson.annotations.SerializedName

class LikeData {
    @SerializedName("like_id")
    var like_id:Int?=0
}

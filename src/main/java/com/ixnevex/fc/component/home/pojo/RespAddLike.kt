/*
 * Gson reads the like_id response key into a nullable Long that stays null when absent.
 */
package com.ixnevex.fc.component.home.pojo

import com.google.gson.annotations.SerializedName

class RespAddLike {
    @SerializedName("like_id")
    var likeId: Long? = null
}

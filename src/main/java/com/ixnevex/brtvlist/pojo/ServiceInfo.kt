/*
 * Gson target holding only the plate id that a film's service info points to.
 */
package com.ixnevex.brtvlist.pojo

import com.google.gson.annotations.SerializedName

/**
 * 电影的服务信息
 */
class ServiceInfo {

    @SerializedName("plate_id")
    var plateId: Long? = null
}

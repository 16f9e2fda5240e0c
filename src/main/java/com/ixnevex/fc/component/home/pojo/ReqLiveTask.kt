/*
 * Request body that Gson writes under the account_id, order_data and device_id keys; only deviceId
 * is a var, so it can change after construction.
 */
package com.ixnevex.fc.component.home.pojo

import com.google.gson.annotations.SerializedName

data class ReqLiveTask(
    @SerializedName("account_id")
    val userId: String?,
    @SerializedName("order_data")
    val orderData: List<Long>?,
    @SerializedName("device_id")
    var deviceId: String?
)

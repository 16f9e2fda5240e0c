/*
 * Gson-mapped task response whose orders and ShowUi texts toLiveTask folds into one LiveTask. The
 * order picked is the first with status 1, and its orderData is passed on. The boolean argument is
 * true only when no such order exists.
 */
package com.ixnevex.fc.component.home.pojo

import com.google.gson.annotations.SerializedName

data class RespTask(
    @SerializedName("order_list")
    var orderList: List<Order>? = null,
    @SerializedName("show_ui")
    var showUi: ShowUi? = null,
    @SerializedName("type_name")
    var typeName: String? = null
) {
    data class Order(
        @SerializedName("coin_num")
        var coinNum: Int? = null,
        @SerializedName("order_status")
        var orderStatus: Int? = null,
        @SerializedName("order_data")
        var orderData: List<Long>? = null
    )

    data class ShowUi(
        @SerializedName("text_1")
        var text1: String? = null,
        @SerializedName("text_2")
        var text2: String? = null,
        @SerializedName("icon_1")
        var icon1: String? = null
    )

    fun toLiveTask(): LiveTask {
        // Coins of the first order with status 1, or the sum over all orders when there is none
        val order = orderList?.firstOrNull() { order -> order.orderStatus == 1 }
        /**
         * A picked order with null coinNum gives 0, not the sum. Example: coins 3 (status 0) and 5
         * (status 2) give 8 with null orderData; a null orderList gives 0.
         */
        val num = order?.run { coinNum ?: 0 } ?: run {
            var n = 0
            orderList?.forEach {
                n += it.coinNum ?: 0
            }
            n
        }
        return LiveTask(
            showUi?.text1,
            num,
            order == null,
            order?.orderData,
            showUi?.text2,
            showUi?.icon1,
            typeName
        )
    }
}

/*
 * Gson model of one getMyJoinOrder entry. It pairs the joined order's id and title with the
 * submitted video's cover, title and reward, and it nests the order's status object.
 */
package com.ixnevex.ordercenter.pojo

import com.google.gson.annotations.SerializedName

/**我的参与*/
class JoinOrder {

    /**
     * This is the Long order id, the same kind of value that getOrderInfo takes.
     */
    @SerializedName("action_id")
    var orderId: Long? = null

    //奖励
    @SerializedName("reward")
    var reward: Int? = 0

    //视频封面
    @SerializedName("img")
    var videoImg: String? = null

    //视频标题
    @SerializedName("title")
    var videoTitle: String? = null

    //状态
    @SerializedName("action_status")
    var actionStatus: OrderActionStatus? = null

    //订单标题
    @SerializedName("action_title")
    var orderTitle: String? = null

    //创建时间
    @SerializedName("create_time")
    var createTime: String? = null

}

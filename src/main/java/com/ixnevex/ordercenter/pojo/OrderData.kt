/*
 * Gson model of an order as returned by the list, info and myOrder endpoints. It nests the status,
 * reward participants and video list. Numeric fields default to 0 and strings default to null.
 * ischecked is marked @Transient, so Gson neither reads nor writes it, and it keeps only local
 * selection state.
 */
package com.ixnevex.ordercenter.pojo

import com.google.gson.annotations.SerializedName

/**订单*/
class OrderData {

    /**
     * Long order id, defaulting to 0; the order endpoints take it as id or action_id.
     */
    @SerializedName("id")
    var id: Long? = 0

    //奖励
    @SerializedName("reward")
    var reward: Int? = 0

    //封面
    @SerializedName("img")
    var img: String? = null

    //文案
    @SerializedName("desc")
    var desc: String? = null

    /** 订单状态 */
    @SerializedName("action_status")
    var actionStatus: OrderActionStatus? = null

    //发布号头像
    @SerializedName("matrix_logo")
    var matrixLogo: String? = null

    //发布号名称
    @SerializedName("matrix_name")
    var matrixName: String? = null

    //视频标题
    @SerializedName("title")
    var title: String? = null

    //是否是热门
    @SerializedName("is_hot")
    var isHot: Int? = 0

    //浏览量
    @SerializedName("view_total")
    var view_total: Int? = 0

    //参与人的头像
    @SerializedName("add_reward")
    var addReward: AddReward? = null

    @SerializedName("video_num")
    var video_num: Int? = 0

    //筛选点击状态
    @Transient
    var ischecked: Boolean? = false

    @SerializedName("video_list")
    var videoList: VideoInfoList? = null


    /**
     * A plain string separate from the nested actionStatus object, and the two are parsed
     * independently.
     */
    @SerializedName("order_status")
    var orderStatus: String? = null

}

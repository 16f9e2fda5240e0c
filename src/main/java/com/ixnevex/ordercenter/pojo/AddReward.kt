/*
 * Gson model of an order's add_reward object: a reward count and a list of Reward entries.
 */
package com.ixnevex.ordercenter.pojo

import com.google.gson.annotations.SerializedName

class AddReward {
    @SerializedName("reward_num")
    var addNum: Int? = 0

    /**领取积分头像数组*/
    @SerializedName("reward_toplist")
    var rewardList: MutableList<Reward>? = null
}
